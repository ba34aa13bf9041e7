// Stand-in for the app's backend: the 58 HTTP paths the app calls, answered from State (see the README).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.State.Contract;
import stubserver.State.Fail;
import stubserver.State.Order;
import stubserver.State.User;

import static stubserver.State.fail;
import static stubserver.State.m2;
import static stubserver.State.now;

/**
 * Answers the app's HTTP calls from the in-memory State instead of a real backend. The constructor
 * registers each path, lower-cased, with a handler and a flag for whether it needs a token. handle
 * looks the path up and, under the State lock, resolves the token's user where the flag asks for
 * it. It then runs the handler and wraps either its result or a Fail's code and message in the
 * ResultCode, ResultMessage and ResultData envelope.
 */
final class Api {

	/** One call: its Data, its token and, for paths that need one, the token's user. */
	static final class Req {
		final JSONObject data;
		final String token;
		User user;

		Req(JSONObject data, String token) {
			this.data = data;
			this.token = token;
		}

		String s(String key) {
			String v = data.getString(key);
			return v == null ? "" : v.trim();
		}

		int i(String key) {
			try {
				return data.getIntValue(key);
			} catch (RuntimeException e) {
				return 0;
			}
		}

		double d(String key) {
			try {
				return data.getDoubleValue(key);
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	interface Handler {
		Object run(Req r);
	}

	private final State st;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Boolean> needsToken = new HashMap<>();

	Api(State st) {
		this.st = st;
		login();
		user();
		funds();
		home();
		trade();
		points();
		core();
	}

	boolean has(String path) {
		return routes.containsKey(path.toLowerCase());
	}

	/** Answers one call with the app's envelope: ResultCode, ResultMessage, ResultData. */
	JSONObject handle(String path, JSONObject data, String token) {
		Handler h = routes.get(path.toLowerCase());
		try {
			if (h == null) throw fail("接口不存在");
			// Every call runs one at a time under the lock on State, which QuoteSocket also takes.
			// Changes land directly in memory, with no store or transaction behind them.
			synchronized (st) {
				Req r = new Req(data, token);
				if (needsToken.get(path.toLowerCase())) r.user = st.user(token);
				return reply(100000, "操作成功", h.run(r));
			}
		} catch (Fail f) {
			return reply(f.code, f.getMessage(), new JSONObject());
		}
	}

	private static JSONObject reply(int code, String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("ResultCode", code);
		o.put("ResultMessage", message);
		o.put("ResultData", data);
		return o;
	}

	private void on(String path, boolean token, Handler h) {
		routes.put(path.toLowerCase(), h);
		needsToken.put(path.toLowerCase(), token);
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** Rows (page-1)*size up to page*size of a list: one page as the app asks for it. */
	private static <T> List<T> page(List<T> all, int page, int size) {
		long from = Math.max(0L, (long) (Math.max(page, 1) - 1) * Math.max(size, 0));
		long to = Math.min(all.size(), from + Math.max(size, 0));
		return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) to));
	}

	private static JSONObject paged(List<JSONObject> all, Req r, String totalKey, String pageKey) {
		return obj(totalKey, all.size(), "List", State.array(page(all, r.i(pageKey), r.i("PageSize"))));
	}

	private static <T> List<T> where(List<T> all, Predicate<T> p) {
		List<T> out = new ArrayList<>();
		for (T t : all) if (p.test(t)) out.add(t);
		return out;
	}

	private static String phone(Req r, String key) {
		String p = r.s(key);
		if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
		return p;
	}

	private static JSONObject list(JSONArray items) {
		return obj("Total", items.size(), "List", items);
	}

	// ---- 2.1 login and account ----

	private void login() {
		on("Login/PhoneVCode", false, r -> {
			String phone = phone(r, "MobilePhone");
			boolean known = st.users.containsKey(phone);
			switch (r.s("Type")) {
				case "1":
				case "3":
					if (r.s("Type").equals("3")) st.user(r.token);
					if (known) throw fail("该手机号已注册");
					break;
				case "5":
					if (!known) throw fail("该手机号未注册");
					break;
				case "2":
				case "4":
					if (!st.user(r.token).phone.equals(phone)) throw fail("手机号与当前账号不符");
					break;
				default:
					throw fail("验证码类型有误");
			}
			st.sendCode(phone);
			return new JSONObject();
		});
		on("Login/CheckSmsVcode", false, r -> {
			st.checkCode(phone(r, "MobilePhone"), r.s("MobileVCode"));
			return new JSONObject();
		});
		on("Login/WqbUserReg", false, r -> {
			String phone = phone(r, "MobilePhone");
			if (st.users.containsKey(phone)) throw fail("该手机号已注册");
			if (r.s("LoginPassword").isEmpty()) throw fail("请输入登录密码");
			st.checkCode(phone, r.s("MobileVCode"));
			User inviter = null;
			if (!r.s("InviteCode").isEmpty() && (inviter = st.byInviteCode(r.s("InviteCode"))) == null) throw fail("邀请码不存在");
			User u = st.newUser(phone, r.s("LoginPassword"), inviter);
			return obj("Token", st.issueToken(u), "MobilePhone", u.phone, "RealName", u.realName);
		});
		on("Login/UserLogin", false, r -> {
			User u = st.users.get(r.s("UserName"));
			if (u == null) throw fail("该手机号未注册");
			if (!u.password.equals(r.s("LoginPassword"))) throw fail("登录密码错误");
			return obj("Token", st.issueToken(u), "MobilePhone", u.phone, "RealName", u.realName, "UserId", u.id);
		});
		on("Login/UserLoginout", true, r -> {
			st.tokens.remove(r.token);
			return new JSONObject();
		});
		on("Login/ResetPassword", false, r -> {
			User u = st.users.get(phone(r, "MobilePhone"));
			if (u == null) throw fail("该手机号未注册");
			st.checkCode(u.phone, r.s("MobileVCode"));
			if (r.s("NewPassword").isEmpty()) throw fail("请输入新密码");
			u.password = r.s("NewPassword");
			st.dropTokens(u);
			return new JSONObject();
		});
		on("Login/UpdateLoginPassword", true, r -> {
			if (!r.user.password.equals(r.s("OrgLoginPassword"))) throw fail("原登录密码错误");
			if (r.s("NewLoginPassword").isEmpty()) throw fail("请输入新密码");
			r.user.password = r.s("NewLoginPassword");
			st.dropTokens(r.user);
			return new JSONObject();
		});
	}

	// ---- 2.2 profile and security, 2.4 messages ----

	private void user() {
		on("User/IsPayPassword", true, r -> !r.user.payPassword.isEmpty());
		on("User/SetPayPassword", true, r -> {
			if (r.s("PayPwd").isEmpty()) throw fail("请输入支付密码");
			if (r.data.containsKey("OrgPayPassword")) {
				if (!r.user.payPassword.equals(r.s("OrgPayPassword"))) throw fail("原支付密码错误");
			} else st.checkCode(r.user.phone, r.s("MobileVCode"));
			r.user.payPassword = r.s("PayPwd");
			return new JSONObject();
		});
		on("User/QueryRealNameStatus", true, r -> obj("CheckStatus", r.user.realName.isEmpty() ? 1 : 3));
		on("User/QueryRealNameInfo", true, r -> {
			if (r.user.realName.isEmpty()) throw fail("尚未实名认证");
			return obj("RealName", r.user.realName, "IDCardNo", r.user.idCard);
		});
		on("User/UpdateMobilePhone", true, r -> {
			User u = r.user;
			if (!u.phone.equals(r.s("OrgMobilePhone"))) throw fail("原手机号与当前账号不符");
			st.checkCode(u.phone, r.s("OrgVCode"));
			String phone = phone(r, "NewMobilePhone");
			if (st.users.containsKey(phone)) throw fail("该手机号已注册");
			st.checkCode(phone, r.s("NewVCode"));
			st.users.remove(u.phone);
			u.phone = phone;
			st.users.put(phone, u);
			return obj("MobilePhone", phone);
		});
		on("User/ValidatePayPwd", true, r -> {
			String pwd = r.s("PayPwd");
			if (r.user.payPassword.isEmpty()) throw fail("请先设置支付密码");
			if (!r.user.payPassword.equals(pwd.trim())) throw fail("支付密码错误");
			return new JSONObject();
		});
		on("User/UserUpdateMessage", true, r -> {
			for (JSONObject m : r.user.messages)
				if (m.getIntValue("Id") == r.i("Id")) {
					m.put("MessageStatus", 3);
					return new JSONObject();
				}
			throw fail("消息不存在");
		});
		on("User/QueryUserMessage", true, r -> {
			int status = r.i("MessageStatus"), type = r.i("MessageType");
			List<JSONObject> all = where(r.user.messages, m -> (status != 2 && status != 3 || m.getIntValue("MessageStatus") == status)
					&& (type <= 0 || m.getIntValue("MessageType") == type));
			return paged(all, r, "Total", "Page");
		});
	}

	// ---- 2.3 funds ----

	private void funds() {
		on("User/QueryAccountBalance", true, r -> {
			int type = r.i("TradeType") == 2 ? 2 : 1;
			return obj("Balance", m2(r.user.balance[type]), "TradeType", type);
		});
		on("user/queryaccounttradelogalpha", true, r -> {
			int type = r.i("TradeType");
			return paged(where(r.user.ledger, row -> type <= 0 || row.getIntValue("Kind") == type), r, "Total", "Page");
		});
		on("User/QueryRechargeLog", true, r -> paged(r.user.rechargeLog, r, "Total", "Page"));
		on("user/queryfetchmoneyLog", true, r -> paged(r.user.withdrawLog, r, "Total", "Page"));
		on("User/QueryUserReChargeBankCardList", true, r -> list(State.array(r.user.cards)));
		on("User/QueryUserFetchBankCardList", true, r -> list(State.array(r.user.cards)));
		on("user/querybankinfo", true, r -> {
			JSONArray banks = new JSONArray();
			for (Object b : st.seed.getJSONArray("banks")) banks.add(obj("BankName", b));
			return banks;
		});
		on("User/AddWqbUserBankCard", true, r -> {
			addCard(r.user, r.s("UserName"), r.s("IdCard"), r.s("BankName"), r.s("CardNo"), phone(r, "MobilePhone"));
			return new JSONObject();
		});
		on("user/usertenderrecharge", true, r -> recharge(r, r.s("BankNo")));
		on("user/usertenderrechargenobank", true, r -> {
			String cardNo = r.s("BankNo");
			if (card(r.user, cardNo) == null)
				addCard(r.user, r.s("id_holder"), r.s("id_card"), r.s("BankName").replace("(推荐)", ""), cardNo, phone(r, "mobile"));
			return recharge(r, cardNo);
		});
		on("User/UserWqbFetchMoney", true, r -> {
			User u = r.user;
			JSONObject card = null;
			for (JSONObject c : u.cards) if (c.getString("Id").equals(r.s("Id"))) card = c;
			if (card == null) throw fail("请先绑定银行卡");
			double money = State.r2(r.d("Money")), fee = money < 100 ? 2 : 0;
			if (money <= fee) throw fail("提现金额有误");
			if (money > u.balance[1]) throw fail("可提现余额不足");
			u.balance[1] -= money;
			st.ledger(u, 1, "提现", -money);
			JSONObject row = obj("CreateTime", now("yyyy-MM-dd HH:mm:ss"), "Variable", m2(money).toPlainString(),
					"Reference", card.getString("CardNo"), "TradeType", fee > 0 ? "提现成功，手续费2元" : "提现成功");
			u.withdrawLog.add(0, row);
			st.message(u, 1, "提现成功", "提现" + m2(money) + "元", "您提现的" + m2(money) + "元已转入尾号" + tail(card) + "的银行卡。");
			return new JSONObject();
		});
	}

	private static String tail(JSONObject card) {
		String no = card.getString("CardNo");
		return no.substring(Math.max(0, no.length() - 4));
	}

	private static JSONObject card(User u, String cardNo) {
		for (JSONObject c : u.cards) if (c.getString("CardNo").equals(cardNo)) return c;
		return null;
	}

	/** Binds a card; the holder and ID number become the real name when none is known yet. */
	private void addCard(User u, String holder, String idCard, String bank, String cardNo, String phone) {
		if (holder.isEmpty() || bank.isEmpty()) throw fail("请填写完整的银行卡信息");
		if (!cardNo.matches("\\d{12,19}")) throw fail("请输入正确的银行卡号");
		if (card(u, cardNo) != null) throw fail("该银行卡已绑定");
		if (u.realName.isEmpty()) {
			if (!idCard.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
			u.realName = holder;
			u.idCard = idCard.toUpperCase();
		} else if (!u.realName.equals(holder)) throw fail("持卡人须与实名认证信息一致");
		st.addCard(u, bank, cardNo, phone);
	}

	private JSONObject recharge(Req r, String cardNo) {
		double amount = State.r2(r.d("txn_amt"));
		if (amount < 0.01) return obj("retCode", "1001", "retMsg", "充值金额有误", "tradeNo", "");
		if (card(r.user, cardNo) == null) return obj("retCode", "1002", "retMsg", "该银行卡未绑定", "tradeNo", "");
		return obj("retCode", "0000", "retMsg", "下单成功", "tradeNo", st.newRecharge(r.user, amount));
	}

	// ---- 2.5 home ----

	private void home() {
		on("home/HomeAndroidStartPic", false, r -> list(st.seed.getJSONArray("startPic")));
		on("home/HomeAndroidPresent", false, r -> list(st.seed.getJSONArray("banners")));
		on("home/QueryAndroidFindPic", false, r -> list(st.seed.getJSONArray("findPics")));
		on("home/QueryAndroidFindLeftPic", false, r -> list(st.seed.getJSONArray("findLeftPics")));
		on("Home/HomeProduct", false, r -> products("homeProducts"));
		on("Home/HomeAbroadProduct", false, r -> products("abroadProducts"));
	}

	private JSONObject products(String key) {
		JSONArray items = new JSONArray();
		for (Object o : st.seed.getJSONArray(key)) {
			JSONObject p = (JSONObject) o;
			items.add(obj("Link", p.getString("Link"), "Money", p.getString("Money"),
					"ProductTradeStatus", st.contract(p.getString("InstrumentID")) != null ? 1 : 0,
					"Desc", p.getString("Desc"), "Title", p.getString("Title"), "InstrumentID", p.getString("InstrumentID")));
		}
		return list(items);
	}

	// ---- 2.6 trading, 2.7 promotion ----

	private Contract contract(String code) {
		Contract c = st.contract(code);
		if (c == null) throw fail("合约不存在");
		return c;
	}

	private static int tradeType(Req r) {
		int t = r.i("TradeType");
		if (t != 1 && t != 2) throw fail("交易类型有误");
		return t;
	}

	private static boolean matches(Order o, String filter) {
		if (filter.isEmpty()) return true;
		for (String f : filter.split(","))
			if (f.trim().equalsIgnoreCase(o.c.code) || f.trim().equalsIgnoreCase(o.c.commodity)) return true;
		return false;
	}

	private void trade() {
		on("wqb/last", false, r -> {
			List<Contract> list = new ArrayList<>(st.contracts.values());
			list.sort((a, b) -> a.sort - b.sort);
			JSONArray rows = new JSONArray();
			for (Contract c : list)
				if (r.s("Contract").isEmpty() || ("," + r.s("Contract").toUpperCase() + ",").contains("," + c.code.toUpperCase() + ","))
					rows.add(obj("d", c.row()));
			return rows;
		});
		on("wqb/scheme", true, r -> {
			int type = tradeType(r);
			boolean history = r.i("SchemeSort") == 2;
			List<Order> mine = new ArrayList<>();
			for (int i = st.orders.size() - 1; i >= 0; i--) {
				Order o = st.orders.get(i);
				if (o.user == r.user && o.tradeType == type && (history ? o.status == 6 || o.status == 14 : o.status < 4 || o.holding())
						&& matches(o, r.s("contract"))) mine.add(o);
			}
			if (history) {
				mine.sort((a, b) -> b.settleTime.compareTo(a.settleTime) != 0 ? b.settleTime.compareTo(a.settleTime) : b.id - a.id);
				mine = page(mine, r.i("PageIndex"), r.i("PageSize"));
			}
			JSONArray out = new JSONArray();
			for (Order o : mine) out.add(o.json());
			return out;
		});
		on("wqb/profitloss", false, r -> {
			JSONObject rules = contract(r.s("Commodity")).rules;
			return obj("volume_list", strings(rules.getJSONArray("volumes")), "stop_loss_list", strings(rules.getJSONArray("stopLoss")),
					"stop_profit_list", strings(rules.getJSONArray("stopProfit")));
		});
		on("wqb/commodityfee", true, r -> m2(contract(r.s("Contract")).fee));
		on("wqb/open", true, r -> {
			Contract c = st.contract(r.s("Contract"));
			if (c == null) c = contract(r.s("Commodity"));
			Order o = st.open(r.user, tradeType(r), c, r.i("IsBuy"), r.d("Price"), r.i("Volume"), r.d("StopProfit"), r.d("StopLoss"), r.i("CouponId"));
			return obj("OrderId", o.id, "OrderCode", o.orderCode);
		});
		on("wqb/close", true, r -> {
			Order o = st.order(r.user, r.i("OrderId"));
			if (!o.holding()) throw fail("该订单当前不能平仓");
			st.close(o, "用户平仓");
			return new JSONObject();
		});
		on("wqb/revoke", true, r -> {
			Order o = st.order(r.user, r.i("OrderId"));
			if (o.status >= 4) throw fail("该订单已成交，不能撤单");
			st.revoke(o);
			return new JSONObject();
		});
		on("wqb/spsl", true, r -> {
			Order o = st.order(r.user, r.i("OrderId"));
			if (o.status >= 4 && !o.holding()) throw fail("该订单已结算");
			if (r.i("LossType") > 0) {
				if (!o.holding()) throw fail("订单尚未成交，不能设置浮动止损");
				if (r.i("FloatUnit") < 5) throw fail("浮动点数最低不能小于5");
				double price = o.c.round(r.d("FloatLossPrice")), limit = o.defaultLossPrice();
				if (o.isBuy == 1 ? price >= o.c.last : price <= o.c.last) throw fail(o.isBuy == 1 ? "止损价格必须小于当前价" : "止损价格必须大于当前价");
				if (o.isBuy == 1 ? price < limit : price > limit) throw fail((o.isBuy == 1 ? "止损价格必须大于最小值" : "止损价格必须小于最大值") + o.c.p(limit));
				o.lossType = 1;
				o.floatUnit = r.i("FloatUnit");
				o.floatLoss = price;
				o.floatMarket = o.c.last;
				o.stopProfit = 0;
				o.stopLoss = 0;
			} else {
				double sp = r.d("StopProfit"), sl = Math.abs(r.d("StopLoss"));
				if (sp <= 0) throw fail("止盈金额必须大于0");
				if (sl <= 0) throw fail("止损金额必须大于0");
				if (sl > o.maxLoss) throw fail("止损金额不能大于" + State.num(o.maxLoss) + "元");
				o.lossType = 0;
				o.floatUnit = 0;
				o.floatLoss = o.floatMarket = 0;
				o.stopProfit = sp;
				o.stopLoss = -sl;
			}
			st.changed(r.user, o.tradeType);
			return new JSONObject();
		});
		on("wqb/promotedetail", true, r -> {
			User u = r.user;
			int invited = 0, trading = 0;
			for (User x : st.users.values())
				if (x.inviter == u) {
					invited++;
					if (x.lots > 0) trading++;
				}
			// The invite link in this stub is built on a fixed placeholder host, not on any site
			// the app could really open.
			return obj("InviteCode", u.inviteCode, "InviteLink", "http://app.example/static/register.html?InviteCode=" + u.inviteCode,
					"CommissionRate", st.seed.getDoubleValue("commissionRate"), "CanWithdrawMoney", m2(u.commission),
					"MyUser", "" + invited, "TradeUser", "" + trading, "UserLevel", st.seed.getJSONArray("userLevels"));
		});
		on("wqb/fetchreward", true, r -> {
			double money = State.r2(r.user.commission);
			if (money <= 0) throw fail("暂无可提取的佣金");
			r.user.commission = 0;
			r.user.balance[1] += money;
			st.ledger(r.user, 3, "推广佣金", money);
			return new JSONObject();
		});
		on("wqb/myinviteuser", true, r -> {
			JSONArray out = new JSONArray();
			for (User x : st.users.values())
				if (x.inviter == r.user)
					out.add(obj("TradeVolume", x.lots, "UserID", "" + x.id, "UserName", x.phone.substring(0, 3) + "****" + x.phone.substring(7),
							"RegTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(x.regTime))));
			return out;
		});
	}

	private static JSONArray strings(JSONArray numbers) {
		JSONArray out = new JSONArray();
		for (Object n : numbers) out.add(State.num(((Number) n).doubleValue()));
		return out;
	}

	// ---- 2.8 points, coupons, tasks ----

	private boolean taskMet(User u, String cond) {
		switch (cond) {
			case "realname": return !u.realName.isEmpty();
			case "bankcard": return !u.cards.isEmpty();
			case "recharge": return u.recharged;
			case "trade": return u.lots > 0;
			case "lots10": return u.lots >= 10;
			case "share": return u.shared;
			case "invite":
				for (User x : st.users.values()) if (x.inviter == u) return true;
				return false;
			default: return false;
		}
	}

	private JSONObject task(int id) {
		for (Object o : st.seed.getJSONArray("tasks")) if (((JSONObject) o).getIntValue("Id") == id) return (JSONObject) o;
		throw fail("任务不存在");
	}

	private void points() {
		on("userpoints/querytaskcenter", true, r -> {
			JSONArray out = new JSONArray();
			for (Object o : st.seed.getJSONArray("tasks")) {
				JSONObject t = (JSONObject) o;
				if (t.getIntValue("TaskType") != r.i("TaskType")) continue;
				int status = r.user.tasksDone.contains(t.getIntValue("Id")) ? 2 : taskMet(r.user, t.getString("Cond")) ? 1 : 0;
				out.add(obj("Id", t.getIntValue("Id"), "Title", t.getString("Title"), "Point", "+" + t.getIntValue("Point") + "积分",
						"PointsStatus", status, "Detail", t.getString("Detail"), "ActionType", t.getIntValue("ActionType")));
			}
			return list(out);
		});
		on("userpoints/paypointsreceive", true, r -> {
			JSONObject t = task(r.i("Id"));
			if (r.user.tasksDone.contains(t.getIntValue("Id"))) throw fail("奖励已领取");
			if (!taskMet(r.user, t.getString("Cond"))) throw fail("任务尚未完成");
			r.user.tasksDone.add(t.getIntValue("Id"));
			st.gold(r.user, t.getIntValue("Point"), t.getString("Title"));
			return new JSONObject();
		});
		on("userpoints/querygoldloglist", true, r -> {
			JSONObject out = paged(r.user.goldLog, r, "Total", "Page");
			out.put("Gold", State.num(r.user.gold));
			// This stub always reports zero frozen points, because nothing here ever freezes them.
			out.put("GoldFrozen", "0");
			return out;
		});
		on("userpoints/querycashcoupontypelist", true, r -> {
			JSONArray types = new JSONArray();
			for (Object o : st.seed.getJSONArray("couponTypes")) {
				JSONObject t = (JSONObject) o;
				types.add(obj("Id", t.getIntValue("Id"), "CashName", t.getString("CashName"), "ExpiredTime", t.getString("ExpiredTime"),
						"CashProfile", t.getString("CashProfile")));
			}
			return obj("Gold", m2(r.user.gold), "GoldFrozen", m2(0), "Total", types.size(), "List", types);
		});
		on("userpoints/querycashcoupontypedetaillist", true, r -> {
			JSONArray out = new JSONArray();
			for (Object o : st.seed.getJSONArray("couponTypes"))
				if (((JSONObject) o).getIntValue("Id") == r.i("Id"))
					for (Object d : ((JSONObject) o).getJSONArray("Details")) {
						JSONObject x = (JSONObject) d;
						out.add(obj("ChangeMoney", m2(x.getDoubleValue("ChangeMoney")), "MaxCount", x.getIntValue("MaxCount"),
								"NeedGold", m2(x.getDoubleValue("NeedGold")), "UserCondition", x.getString("UserCondition"), "CashId", x.getIntValue("CashId")));
					}
			if (out.isEmpty()) throw fail("该现金券已下架");
			return obj("Gold", m2(r.user.gold), "Total", out.size(), "List", out);
		});
		on("userpoints/paycashcoupon", true, r -> {
			JSONObject detail = st.cashDetails.get(r.i("CashId"));
			if (detail == null || st.cashTypes.get(r.i("CashId")).getIntValue("Id") != r.i("Id")) throw fail("该现金券已下架");
			int count = r.i("Count");
			if (count <= 0) throw fail("请选择兑换数量");
			if (detail.getIntValue("MaxCount") < count) throw fail("现金券库存不足");
			double need = detail.getDoubleValue("NeedGold") * count;
			if (r.user.gold < need) throw fail("积分不足");
			detail.put("MaxCount", detail.getIntValue("MaxCount") - count);
			st.gold(r.user, -need, "兑换现金券");
			for (int i = 0; i < count; i++) st.coupon(r.user, r.i("CashId"), "积分兑换");
			return new JSONObject();
		});
		on("userpoints/querycashcouponlist", true, r -> {
			int status = r.i("CouponStatus");
			return paged(where(r.user.coupons, c -> State.couponStatus(c) == status), r, "Total", "Page");
		});
		on("userpoints/querynousecashcouponlist", true, r -> {
			double fee = r.d("TradeMoeny");
			return paged(where(r.user.coupons, c -> State.couponStatus(c) == 1 && c.getDoubleValue("MinFee") <= fee), r, "Total", "Page");
		});
		on("userpoints/queryoptimalcashcoupon", true, r -> {
			double fee = r.d("TradeMoney");
			List<JSONObject> unused = where(r.user.coupons, c -> State.couponStatus(c) == 1);
			JSONObject best = null;
			for (JSONObject c : unused)
				if (c.getDoubleValue("MinFee") <= fee && (best == null || c.getDoubleValue("Money") > best.getDoubleValue("Money"))) best = c;
			if (best != null)
				return obj("CashName", best.getString("CashName"), "CashId", best.getIntValue("Id"), "CashStatus", 0, "CashCoupon", best.getDoubleValue("Money"));
			return obj("CashName", unused.isEmpty() ? "暂无现金券" : "暂无满足条件的现金券", "CashId", 0, "CashStatus", unused.isEmpty() ? 1 : 2, "CashCoupon", 0);
		});
		on("userpoints/changecommandcash", true, r -> {
			for (Object o : st.seed.getJSONArray("commands")) {
				JSONObject c = (JSONObject) o;
				if (!c.getString("Code").equalsIgnoreCase(r.s("commandcash"))) continue;
				if (!r.user.commandsUsed.add(c.getString("Code"))) throw fail("该兑换码已使用");
				st.coupon(r.user, c.getIntValue("CashId"), "兑换码兑换");
				return new JSONObject();
			}
			throw fail("兑换码无效");
		});
	}

	// ---- 2.9 core ----

	private void core() {
		on("Core/AddFeedBack", false, r -> {
			if (r.s("FeedBackContent").isEmpty()) throw fail("请填写反馈内容");
			st.feedback.add(0, obj("AppType", r.s("AppType"), "FeedBackContent", r.s("FeedBackContent"), "ContactInfo", r.s("ContactInfo"),
					"AppInfo", r.s("AppInfo"), "DeviceInfo", r.s("DeviceInfo"), "CreateTime", now("yyyy-MM-dd HH:mm:ss")));
			return new JSONObject();
		});
		on("Core/QueryFeedbackDataAlpha", false, r -> paged(st.feedback, r, "Count", "Skip"));
		on("Core/AddAppLog", false, r -> {
			st.appLogs.add(0, obj("LogType", r.s("AppType").isEmpty() ? "Android" : r.s("AppType"), "CrashInfo", r.s("CrashInfo"),
					"AppInfo", r.s("AppInfo"), "DeviceInfo", r.s("DeviceInfo"), "CreateTime", now("yyyy-MM-dd HH:mm:ss")));
			return new JSONObject();
		});
		on("Core/queryAppLog", false, r -> paged(st.appLogs, r, "Count", "Skip"));
		on("core/addwinxinsharelog", true, r -> {
			r.user.shared = true;
			return new JSONObject();
		});
	}
}
