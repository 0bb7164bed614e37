/*
 * Shared constants: a base address for images, the server request addresses, and the integer
 * order-state codes. Each request address is built by appending an action name to one common
 * prefix.
 */
package com.gmail.blackdog1987.ewasher;

public class Constant {

    public static final String PREFIX_IMG = "http://192.168.10.221:8080";

	/**
	 * All addresses are compile-time constants built from PREFIX, so changing PREFIX moves all of
	 * them together; callers use them as Constant.Action.NAME.
	 */
	public class Action {
		// 前缀
		private static final String PREFIX = "http://api.example:8085/ewasher/";

		/**
		 * 获取验证码
		 */
		public static final String GETCODE = PREFIX + "getcode";
		/**
		 * 用户登录
		 */
		public static final String LOGIN = PREFIX + "login";
		/**
		 * 获取用户详情
		 */
		public static final String GETUSER = PREFIX + "getuser";
		/**
		 * 获取订单列表
		 */
		public static final String ORDERLIST = PREFIX + "orderlist";
		/**
		 * 发起订单
		 */
		public static final String ORDER = PREFIX + "order";
		/**
		 * 取消订单
		 */
		public static final String ORDERCANCEL = PREFIX + "ordercancel";
		/**
		 * 支付
		 */
		public static final String ORDERPAY = PREFIX + "orderpay";
		/**
		 * 支付成功回调
		 */
		public static final String ORDERPAY_CALLBACK = PREFIX + "orderpay_alipay";
		/**
		 * 充值成功回调
		 */
		public static final String CHARGE_CALLBACK = PREFIX + "chargealipay";
	}

	/**
	 * There is no code 3. OrderAdapter switches on the same codes as the strings "0", "1", "2" and
	 * "4".
	 */
	public interface DataDict{
		public static final int ORDERSTATE_START = 0;//待确认
		public static final int ORDERSTATE_ACCEPT = 1;//待付款
		public static final int ORDERSTATE_DOING = 2;//进行中
		public static final int ORDERSTATE_FINISHED = 4;//已完成
		public static final int ORDERSTATE_CANCELED = 5;//已取消
	}
}
