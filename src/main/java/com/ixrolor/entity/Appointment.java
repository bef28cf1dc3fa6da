/*
 * Represents one home-service appointment order: who placed it, which service item it is for, its
 * price, and its progress through status codes, payment, evaluation and sign-off, with a timestamp
 * for each. The STATUS_* constants give the numbers stored in order_status, running 0 to 4 and
 * then 7 to 9. Every field is set and read through accessors that do no checks. Similar yes/no
 * values mix int and String types, such as payed as an int but must_sign as a String.
 */
package com.ixrolor.entity;

public class Appointment {

	//预约订单状态[0-预约中，1-试运行，2-开始服务 3-完成纸面服务 4-完成支付 7-已取消 8-填写评论 9-所有工作完成]
	public static final int STATUS_APPOINTING = 0; //预约中
	public static final int STATUS_TRIAL = 1; //试运行
	public static final int STATUS_DOING = 2; //开始服务
	public static final int STATUS_PAPER = 3; // 完成纸面服务 
	public static final int STATUS_PAYED = 4; //完成支付
	public static final int STATUS_CANCEL = 7; //取消
	/**
	 * Values 5 and 6 have no constant here, but order_status can still hold them because its
	 * setter takes any int.
	 */
	public static final int STATUS_DONE = 8; //填写评论 
	public static final int STATUS_STOP = 9;//所有工作完成

	
	private String id;// id
	private String member_id;// 下单会员 id
	private String hm_id;// 家政商品 id
	/**
	 * The booking flag is the text "0" or "1" here, while HomeMaking stores must_sign as an int,
	 * so moving it between the two needs a conversion.
	 */
	private String must_sign;// 是否需要预约（0：否  1：是）
	/**
	 * The price is kept as text and has to be parsed before any arithmetic.
	 */
	private String hm_price;// 价格
	private String order_time;// 下单时间
	/**
	 * setOrder_status stores whatever int it is given, so the value is not limited to the STATUS_*
	 * constants.
	 */
	private int order_status;// 下单状态，取值见 STATUS_* 常量
	private int payed;// 是否支付（0：否 1：是）
	private String pay_time;// 支付时间
	private int evaluated;// 评论状态（0：未评论 1：已评论）
	private String evaluate_time;// 评论时间
	/**
	 * The evaluation level is a String code here, while HomeMaking keeps hm_evaluate_level as an
	 * int.
	 */
	private String evaluate_level;// 评论等级（0：差评 1：中评 2：好评）
	private int signed;// 完成状态
	private String sign_time;
	private String hm_name;// 家政商品名称
	
	/**
	 * order_type and product_name have no access modifier, unlike the private fields around them,
	 * so code in com.ixrolor.entity can read and write them directly as well as through the
	 * accessors.
	 */
	int order_type;
	String product_name;
	
	private String hm_content;
	private int hm_num;
	private String category_id;// 分类ID
	private String category; //类别  
	
	
	private String username ;
	
	
	private int n;

	
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public int getOrder_type() {
		return order_type;
	}
	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}
	public int getN() {
		return n;
	}
	public void setN(int n) {
		this.n = n;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getHm_id() {
		return hm_id;
	}
	public void setHm_id(String hm_id) {
		this.hm_id = hm_id;
	}
	public String getMust_sign() {
		return must_sign;
	}
	public void setMust_sign(String must_sign) {
		this.must_sign = must_sign;
	}
	public String getHm_price() {
		return hm_price;
	}
	public void setHm_price(String hm_price) {
		this.hm_price = hm_price;
	}
	public String getOrder_time() {
		return order_time;
	}
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	public int getPayed() {
		return payed;
	}
	public void setPayed(int payed) {
		this.payed = payed;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public int getEvaluated() {
		return evaluated;
	}
	public void setEvaluated(int evaluated) {
		this.evaluated = evaluated;
	}
	public String getEvaluate_time() {
		return evaluate_time;
	}
	public void setEvaluate_time(String evaluate_time) {
		this.evaluate_time = evaluate_time;
	}
	public String getEvaluate_level() {
		return evaluate_level;
	}
	public void setEvaluate_level(String evaluate_level) {
		this.evaluate_level = evaluate_level;
	}
	public int getSigned() {
		return signed;
	}
	public void setSigned(int signed) {
		this.signed = signed;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	public String getHm_name() {
		return hm_name;
	}
	public void setHm_name(String hm_name) {
		this.hm_name = hm_name;
	}
	public String getHm_content() {
		return hm_content;
	}
	public void setHm_content(String hm_content) {
		this.hm_content = hm_content;
	}
	public int getHm_num() {
		return hm_num;
	}
	public void setHm_num(int hm_num) {
		this.hm_num = hm_num;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
