// Stand-in for the app's backend: its in-memory state (users, quotes, orders, records), seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Holds all of the stub backend's data in memory, built from the seed JSON and gone when the
 * process ends. It keeps users keyed by phone, tokens, SMS codes, contracts keyed by upper-case
 * code, orders and pending recharges. Trading is simulated entirely here: open charges the fee and
 * deposit, and step moves each price by random ticks, then fills pending orders or closes
 * positions. Every order change goes through changed, which bumps the user's key and tells
 * ordersChanged so the socket can push a status frame.
 */
final class State {

	/** A refused request: its ResultCode and the ResultMessage the app shows. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Fail fail(String message) {
		return new Fail(100001, message);
	}

	static final class User {
		int id;
		String phone, password, payPassword = "", realName = "", idCard = "", inviteCode;
		User inviter;
		final double[] balance = new double[3];
		final int[] keys = new int[3];
		double gold, commission;
		int lots;
		boolean shared, recharged;
		long regTime = System.currentTimeMillis();
		final List<JSONObject> cards = new ArrayList<>(), ledger = new ArrayList<>(), rechargeLog = new ArrayList<>(),
				withdrawLog = new ArrayList<>(), goldLog = new ArrayList<>(), messages = new ArrayList<>(), coupons = new ArrayList<>();
		final Set<Integer> tasksDone = new HashSet<>();
		final Set<String> commandsUsed = new HashSet<>();
	}

	static final class Contract {
		final String code, name, commodity, tradeTime, closeTime;
		final int type, sort, scale;
		final double seedPrice, tick, amount, moneyRate, riskRate, minRisk, fee;
		final JSONObject rules;
		double last, avg, close, high, low, open, bid, ask, sum;
		int bidVol = 10, askVol = 10, openInterest = 100000;
		long steps;
		String time = now("yyyy-MM-dd'T'HH:mm:ss");

		Contract(JSONObject s) {
			rules = s;
			code = s.getString("code");
			name = s.getString("name");
			commodity = s.getString("commodity");
			tradeTime = s.getString("tradeTime");
			closeTime = s.getString("closeTime");
			type = s.getIntValue("type");
			sort = s.getIntValue("sort");
			tick = s.getDoubleValue("tick");
			scale = Math.max(0, BigDecimal.valueOf(tick).stripTrailingZeros().scale());
			amount = s.getDoubleValue("amount");
			moneyRate = s.getDoubleValue("moneyRate");
			riskRate = s.getDoubleValue("riskRate");
			minRisk = s.getDoubleValue("minRisk");
			fee = s.getDoubleValue("fee");
			seedPrice = last = open = high = low = sum = avg = s.getDoubleValue("price");
			close = s.getDoubleValue("close");
			bid = round(last - tick);
			ask = round(last + tick);
			steps = 1;
		}

		double round(double price) {
			return BigDecimal.valueOf(price).setScale(scale, RoundingMode.HALF_UP).doubleValue();
		}

		String p(double price) {
			return BigDecimal.valueOf(price).setScale(scale, RoundingMode.HALF_UP).toPlainString();
		}

		/** One price step: a few ticks up or down, held within 2% of the seed price. */
		void step(Random rnd) {
			int k = rnd.nextInt(7) - 3;
			if (last > seedPrice * 1.02) k = -Math.abs(k);
			else if (last < seedPrice * 0.98) k = Math.abs(k);
			last = round(Math.max(tick, last + k * tick));
			bid = round(last - tick);
			ask = round(last + tick);
			high = Math.max(high, last);
			low = Math.min(low, last);
			bidVol = 1 + rnd.nextInt(50);
			askVol = 1 + rnd.nextInt(50);
			openInterest = Math.max(0, openInterest + rnd.nextInt(21) - 10);
			sum += last;
			avg = round(sum / ++steps);
			time = now("yyyy-MM-dd'T'HH:mm:ss");
		}

		/** The 24 comma-separated fields of one quote, in the order the app reads them. */
		String row() {
			return String.join(",", code, p(last), p(avg), p(close), p(high), p(low), p(open), p(bid), "" + bidVol, p(ask),
					"" + askVol, time, "" + openInterest, name, num(amount), num(tick), commodity, tradeTime, "" + type,
					num(minRisk), closeTime, num(moneyRate), num(riskRate), "" + sort);
		}
	}

	static final class Order {
		int id, tradeType, isBuy, volume, opVolume, status, lossType, floatUnit;
		String orderCode, statusDesc, settleTime = "", settleDesc = "";
		User user;
		Contract c;
		JSONObject coupon;
		double price, opPrice, cpPrice, income, stopProfit, stopLoss, maxLoss, deposit, fee, cashMoney, floatMarket, floatLoss;
		long time = System.currentTimeMillis();

		boolean holding() {
			return status == 8;
		}

		double marketClose() {
			return isBuy == 1 ? c.bid : c.ask;
		}

		double profit(double at) {
			return r2((isBuy == 1 ? at - opPrice : opPrice - at) * c.amount * opVolume * c.moneyRate);
		}

		/** Lowest (long) or highest (short) trailing stop price that the deposit covers. */
		double defaultLossPrice() {
			double base = opPrice > 0 ? opPrice : price;
			return c.round(base + (isBuy == 1 ? -1 : 1) * maxLoss / (c.amount * volume * c.moneyRate));
		}

		JSONObject json() {
			JSONObject o = new JSONObject(true);
			o.put("id", id);
			o.put("orderCode", orderCode);
			o.put("commodity", c.name);
			o.put("contCode", c.code);
			o.put("isBuy", isBuy);
			o.put("opPrice", c.round(opPrice));
			o.put("opVolume", opVolume);
			o.put("price", c.round(price));
			o.put("volume", volume);
			o.put("cpPrice", c.round(cpPrice));
			o.put("income", m2(holding() ? profit(marketClose()) : income));
			o.put("tradeStatus", status);
			o.put("statusDesc", statusDesc);
			o.put("tradeMsg", statusDesc);
			o.put("time", "" + time);
			if (!settleTime.isEmpty()) o.put("settleTime", settleTime);
			o.put("settleDesc", settleDesc);
			o.put("stopProfit", m2(stopProfit));
			o.put("stopLoss", m2(stopLoss));
			o.put("CashMoney", m2(cashMoney));
			o.put("LossType", lossType);
			o.put("FloatUnit", floatUnit);
			o.put("FloatMarketPrice", c.round(floatMarket));
			o.put("FloatLossPrice", c.round(floatLoss));
			o.put("DefaultLossPrice", defaultLossPrice());
			return o;
		}
	}

	record Recharge(User user, JSONObject row, double amount) {
	}

	final JSONObject seed;
	final Random rnd = new SecureRandom();
	final Map<String, Contract> contracts = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final Set<String> replacedTokens = new HashSet<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Long> codeTimes = new HashMap<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, Recharge> recharges = new HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>(), appLogs = new ArrayList<>();
	final Map<Integer, JSONObject> cashDetails = new HashMap<>(), cashTypes = new HashMap<>();
	int seq = 1;
	/** Told whenever a user's orders change (the socket pushes the status frame). */
	Consumer<User> ordersChanged = u -> {
	};

	State(JSONObject seed) {
		this.seed = seed;
		for (Object o : seed.getJSONArray("contracts")) {
			Contract c = new Contract((JSONObject) o);
			contracts.put(c.code.toUpperCase(), c);
		}
		for (Object o : seed.getJSONArray("couponTypes")) {
			JSONObject type = (JSONObject) o;
			for (Object d : type.getJSONArray("Details")) {
				JSONObject detail = (JSONObject) d;
				cashDetails.put(detail.getIntValue("CashId"), detail);
				cashTypes.put(detail.getIntValue("CashId"), type);
			}
		}
		for (Object o : seed.getJSONArray("users")) {
			JSONObject s = (JSONObject) o;
			User u = newUser(s.getString("MobilePhone"), s.getString("LoginPassword"), null);
			u.payPassword = s.getString("PayPassword");
			u.realName = s.getString("RealName");
			u.idCard = s.getString("IDCardNo");
			u.inviteCode = s.getString("InviteCode");
			u.balance[1] = s.getDoubleValue("Balance");
			u.gold = s.getDoubleValue("Gold");
			u.commission = s.getDoubleValue("Commission");
			for (Object card : s.getJSONArray("Cards"))
				addCard(u, ((JSONObject) card).getString("BankName"), ((JSONObject) card).getString("CardNo"), u.phone);
		}
	}

	// ---- users, tokens, codes ----

	User newUser(String phone, String password, User inviter) {
		User u = new User();
		u.id = 10000 + users.size() + 1;
		u.phone = phone;
		u.password = password;
		u.inviter = inviter;
		u.balance[2] = seed.getDoubleValue("simBalance");
		do {
			u.inviteCode = "";
			for (int i = 0; i < 6; i++) u.inviteCode += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(32));
		} while (byInviteCode(u.inviteCode) != null);
		users.put(phone, u);
		message(u, 1, "欢迎注册", "欢迎加入，完成新手任务可领取积分", "欢迎加入！完成实名认证、绑定银行卡和首次交易等新手任务，即可领取积分兑换现金券。");
		return u;
	}

	User byInviteCode(String code) {
		for (User u : users.values()) if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(code)) return u;
		return null;
	}

	String issueToken(User u) {
		for (Iterator<Map.Entry<String, User>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, User> e = it.next();
			if (e.getValue() == u) {
				replacedTokens.add(e.getKey());
				it.remove();
			}
		}
		String token = Long.toHexString(rnd.nextLong() | Long.MIN_VALUE) + Long.toHexString(rnd.nextLong() | Long.MIN_VALUE);
		tokens.put(token, u);
		return token;
	}

	void dropTokens(User u) {
		tokens.values().removeIf(v -> v == u);
	}

	User user(String token) {
		User u = token == null ? null : tokens.get(token);
		if (u != null) return u;
		if (token != null && replacedTokens.contains(token)) throw new Fail(100006, "您的账号已在其他地方登录，请重新登录");
		throw new Fail(100007, "登录信息已过期，请重新登录");
	}

	void sendCode(String phone) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		// The code is only printed to standard output and nothing is sent to the phone, so a test
		// reads it from the server's console.
		System.out.println("sms code " + phone + " " + code);
	}

	void checkCode(String phone, String code) {
		String sent = codes.get(phone);
		if (sent == null || !sent.equals(code)) throw fail("验证码错误");
		if (System.currentTimeMillis() - codeTimes.get(phone) > 10 * 60 * 1000L) throw fail("验证码已过期，请重新获取");
	}

	// ---- records ----

	JSONObject addCard(User u, String bank, String cardNo, String phone) {
		JSONObject card = new JSONObject(true);
		card.put("Id", "" + seq++);
		card.put("BankName", bank);
		card.put("CardNo", cardNo);
		card.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
		card.put("MobilePhone", phone);
		u.cards.add(card);
		return card;
	}

	/** A ledger row; kind 1 = recharge and withdraw, 2 = trading, 3 = commission. */
	void ledger(User u, int kind, String title, double amount) {
		JSONObject row = new JSONObject(true);
		row.put("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
		row.put("TradeType", title);
		row.put("Variable", m2(amount).toPlainString());
		row.put("Kind", kind);
		u.ledger.add(0, row);
	}

	void message(User u, int type, String name, String desc, String content) {
		JSONObject m = new JSONObject(true);
		m.put("Id", seq++);
		m.put("MessageContent", content);
		m.put("MessageDesc", desc);
		m.put("MessageName", name);
		m.put("MessageStatus", 2);
		m.put("MessageType", type);
		m.put("MessageTypeName", type == 1 ? "系统消息" : "交易消息");
		m.put("SendTime", now("yyyy-MM-dd HH:mm:ss"));
		u.messages.add(0, m);
	}

	void gold(User u, double delta, String remark) {
		u.gold += delta;
		JSONObject row = new JSONObject(true);
		row.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
		row.put("GoldRemark", remark);
		row.put("GoldVariable", num(delta) + "积分");
		row.put("ResidueGold", num(u.gold));
		u.goldLog.add(0, row);
	}

	JSONObject coupon(User u, int cashId, String remark) {
		JSONObject detail = cashDetails.get(cashId), type = cashTypes.get(cashId);
		long expires = System.currentTimeMillis() + type.getIntValue("Days") * 86400000L;
		JSONObject c = new JSONObject(true);
		c.put("Id", seq++);
		c.put("CashName", type.getString("CashName"));
		c.put("CouponProfile", type.getString("CashProfile"));
		c.put("Money", m2(detail.getDoubleValue("ChangeMoney")));
		c.put("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
		c.put("ExpiredTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expires)));
		c.put("UseCondition", detail.getString("UserCondition"));
		c.put("Remark", remark);
		c.put("CouponStatus", 1);
		c.put("MinFee", detail.getDoubleValue("MinFee"));
		c.put("Expires", expires);
		u.coupons.add(0, c);
		return c;
	}

	/** The coupon's status (1 unused, 3 used, 4 expired), expiring it when its time is past. */
	static int couponStatus(JSONObject c) {
		if (c.getIntValue("CouponStatus") == 1 && c.getLongValue("Expires") < System.currentTimeMillis()) c.put("CouponStatus", 4);
		return c.getIntValue("CouponStatus");
	}

	String newRecharge(User u, double amount) {
		String tradeNo = "BF" + now("yyyyMMddHHmmss") + seq++;
		JSONObject row = new JSONObject(true);
		row.put("CreateTime", now("yyyy-MM-dd HH:mm:ss"));
		row.put("Variable", m2(amount).toPlainString());
		row.put("Reference", tradeNo);
		row.put("TradeType", "待支付");
		u.rechargeLog.add(0, row);
		recharges.put(tradeNo, new Recharge(u, row, amount));
		return tradeNo;
	}

	/** The payment provider's notice that a recharge was paid: the money reaches the balance. */
	boolean paid(String tradeNo) {
		Recharge r = recharges.get(tradeNo);
		if (r == null || !"待支付".equals(r.row().getString("TradeType"))) return false;
		r.row().put("TradeType", "充值成功");
		r.user().balance[1] += r.amount();
		r.user().recharged = true;
		ledger(r.user(), 1, "充值", r.amount());
		message(r.user(), 1, "充值成功", "充值" + m2(r.amount()) + "元已到账", "您的充值" + m2(r.amount()) + "元已到账，单号" + tradeNo + "。");
		return true;
	}

	// ---- trading ----

	Contract contract(String code) {
		Contract c = code == null ? null : contracts.get(code.trim().toUpperCase());
		if (c == null && code != null)
			for (Contract x : contracts.values()) if (x.commodity.equalsIgnoreCase(code.trim())) return x;
		return c;
	}

	Order order(User u, int id) {
		for (Order o : orders) if (o.id == id && o.user == u) return o;
		throw fail("订单不存在");
	}

	void changed(User u, int tradeType) {
		u.keys[tradeType]++;
		ordersChanged.accept(u);
	}

	Order open(User u, int tradeType, Contract c, int isBuy, double price, int volume, double stopProfit, double stopLoss, int couponId) {
		JSONObject rules = c.rules;
		int maxVolume = 0;
		double maxLoss = 0;
		for (Object v : rules.getJSONArray("volumes")) maxVolume = Math.max(maxVolume, ((Number) v).intValue());
		for (Object v : rules.getJSONArray("stopLoss")) maxLoss = Math.max(maxLoss, Math.abs(((Number) v).doubleValue()));
		if (volume <= 0 || volume > maxVolume) throw fail("购买手数有误");
		stopLoss = Math.abs(stopLoss);
		if (stopLoss <= 0 || stopLoss > maxLoss * volume + 0.001) throw fail("止损金额有误");
		if (stopProfit <= 0) throw fail("止盈金额有误");
		double fee = r2(c.fee * volume), cash = 0;
		JSONObject coupon = null;
		if (tradeType == 1 && couponId > 0) {
			for (JSONObject x : u.coupons) if (x.getIntValue("Id") == couponId) coupon = x;
			if (coupon == null || couponStatus(coupon) != 1 || coupon.getDoubleValue("MinFee") > fee) throw fail("该现金券不可用");
			cash = Math.min(coupon.getDoubleValue("Money"), fee);
		}
		double deposit = r2(stopLoss * c.riskRate), cost = r2(fee - cash + deposit);
		if (u.balance[tradeType] < cost) {
			if (tradeType == 1) throw new Fail(800021, "账户余额不足，请先充值");
			throw fail("模拟账户余额不足");
		}
		Order o = new Order();
		o.id = seq++;
		o.orderCode = "WQ" + now("yyyyMMddHHmmss") + o.id;
		o.user = u;
		o.c = c;
		o.tradeType = tradeType;
		o.isBuy = isBuy == 1 ? 1 : 0;
		o.volume = volume;
		o.price = price > 0 ? c.round(price) : 0;
		o.stopProfit = stopProfit;
		o.stopLoss = -stopLoss;
		o.maxLoss = stopLoss;
		o.deposit = deposit;
		o.fee = fee;
		o.cashMoney = cash;
		o.coupon = coupon;
		o.status = 1;
		o.statusDesc = "委托中";
		orders.add(o);
		u.balance[tradeType] -= cost;
		if (coupon != null) coupon.put("CouponStatus", 3);
		if (tradeType == 1) {
			ledger(u, 2, "交易手续费", -(fee - cash));
			ledger(u, 2, "冻结保证金", -deposit);
			u.lots += volume;
			if (u.inviter != null) u.inviter.commission += fee * seed.getDoubleValue("commissionRate") / 100;
		}
		// An order fills at once at the stub's own ask or bid when it has no price or its limit is
		// already met, always in full and with no exchange behind it; otherwise step fills it
		// later.
		if (o.price == 0 || (o.isBuy == 1 ? c.ask <= o.price : c.bid >= o.price)) fill(o);
		changed(u, tradeType);
		return o;
	}

	void fill(Order o) {
		o.opPrice = o.isBuy == 1 ? o.c.ask : o.c.bid;
		if (o.price == 0) o.price = o.opPrice;
		o.opVolume = o.volume;
		o.status = 8;
		o.statusDesc = "持仓中";
		o.time = System.currentTimeMillis();
	}

	void close(Order o, String reason) {
		User u = o.user;
		o.cpPrice = o.marketClose();
		o.income = o.profit(o.cpPrice);
		o.status = 14;
		o.statusDesc = "结算成功";
		o.settleTime = now("yyyy-MM-dd HH:mm:ss");
		o.settleDesc = reason;
		u.balance[o.tradeType] += o.deposit + o.income;
		if (o.tradeType == 1) {
			ledger(u, 2, "退还保证金", o.deposit);
			ledger(u, 2, "交易盈亏", o.income);
			message(u, 2, "订单结算", o.c.name + reason, "您的" + o.c.name + "订单" + o.orderCode + "已" + reason + "，盈亏" + m2(o.income) + "元。");
		}
		changed(u, o.tradeType);
	}

	void revoke(Order o) {
		User u = o.user;
		o.status = 6;
		o.statusDesc = "撤单成功";
		o.settleTime = now("yyyy-MM-dd HH:mm:ss");
		o.settleDesc = "用户撤单";
		double back = r2(o.deposit + o.fee - o.cashMoney);
		u.balance[o.tradeType] += back;
		if (o.coupon != null) o.coupon.put("CouponStatus", 1);
		if (o.tradeType == 1) ledger(u, 2, "撤单退款", back);
		changed(u, o.tradeType);
	}

	/** One price step for every contract; pending orders fill, stops close positions. */
	void step() {
		for (Contract c : contracts.values()) c.step(rnd);
		for (Order o : new ArrayList<>(orders)) {
			Contract c = o.c;
			if (o.status < 4) {
				if (o.isBuy == 1 ? c.ask <= o.price : c.bid >= o.price) {
					fill(o);
					changed(o.user, o.tradeType);
				}
				continue;
			}
			if (!o.holding()) continue;
			double profit = o.profit(o.marketClose());
			if (o.lossType > 0) {
				// each FloatUnit points the market gains, the stop price follows by as much
				double unit = o.floatUnit * c.tick, moves = Math.floor((o.isBuy == 1 ? c.last - o.floatMarket : o.floatMarket - c.last) / unit + 1e-9);
				if (moves > 0) {
					double by = (o.isBuy == 1 ? 1 : -1) * moves * unit;
					o.floatMarket = c.round(o.floatMarket + by);
					o.floatLoss = c.round(o.floatLoss + by);
				}
				if (o.isBuy == 1 ? c.bid <= o.floatLoss : c.ask >= o.floatLoss) close(o, "浮动止损平仓");
				else if (profit <= -o.maxLoss) close(o, "止损平仓");
			} else if (o.stopProfit > 0 && profit >= o.stopProfit) close(o, "止盈平仓");
			else if (profit <= o.stopLoss) close(o, "止损平仓");
		}
	}

	// ---- formats ----

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static double r2(double v) {
		return m2(v).doubleValue();
	}

	static BigDecimal m2(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
	}

	static String num(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	static JSONArray array(List<?> list) {
		return new JSONArray(new ArrayList<Object>(list));
	}
}
