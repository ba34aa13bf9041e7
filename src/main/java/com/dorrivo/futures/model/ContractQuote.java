package com.dorrivo.futures.model;

/**
 * Flat value holder. The constructor copies each argument to its field in declaration order, with
 * no checks. All arguments are positional and many share a type, so a swapped pair of doubles or
 * strings still compiles. Keep the parameter order and the field order in step when adding a
 * field.
 */
public final class ContractQuote {
    public String orderNo;
    public String userId;
    public int direction;
    public int quantity;
    public double openPrice;
    public double closePrice;
    public double highPrice;
    public int lowPrice;
    public String createTime;
    public String updateTime;
    public String remark;
    public String ownerName;
    public double lossPrice;
    public double profitPrice;
    public String type;
    public String tag;
    public double margin;
    public double fee;
    public int leverage;
    public int sortOrder;
    public int version;
    public double balance;
    public double available;
    public double frozen;
    public double total;

    public ContractQuote(String _orderNo,String _userId,int _direction,int _quantity,double _openPrice,
                         double _closePrice,double _highPrice,int _lowPrice,String _createTime,String _updateTime,
                         String _remark,String _ownerName,double _lossPrice,double _profitPrice,String _type,
                         String _tag,double _margin,double _fee,int _leverage,int _sortOrder,int _version,
                         double _balance,double _available,double _frozen,double _total) {
        orderNo = _orderNo;
        userId = _userId;
        direction = _direction;
        quantity = _quantity;
        openPrice = _openPrice;
        closePrice = _closePrice;
        highPrice = _highPrice;
        lowPrice = _lowPrice;
        createTime = _createTime;
        updateTime = _updateTime;
        remark = _remark;
        ownerName = _ownerName;
        lossPrice = _lossPrice;
        profitPrice = _profitPrice;
        type=_type;
        tag=_tag;
        margin=_margin;
        fee=_fee;
        leverage=_leverage;
        sortOrder=_sortOrder;
        version=_version;
        balance=_balance;
        available=_available;
        frozen=_frozen;
        total=_total;

    }
}
