/*
 * Models one home-service product listing: category, name, title, content, phone, address,
 * coordinates, price, billing unit, view and evaluation counts, certification, publishing state
 * and creator. Distance and duration are each held both as text and as a number. Appointment
 * repeats several of these values for an ordered item, such as hm_name, hm_price, hm_num,
 * category, product_name and order_type. Every field is package-private and reached through a
 * getter and setter pair with no validation, so any value passed in is stored as is.
 */
package com.ixrolor.entity;

public class HomeMaking {
	/**
	 * The fields have no access modifier, so other classes in com.ixrolor.entity can read and
	 * write them directly, bypassing the accessors.
	 */
	String id;//ID
	String category_id;//分类ID
	String hm_name;//家政品名称
	String hm_title;//家政商品标题
	String hm_content;//家政商品介绍
	String hm_mobile;//手机
	String hm_add;//地址
	double x;//经度
	/**
	 * The coordinates are doubles here, while CarSite stores its pair as floats, so copying from
	 * here into CarSite loses precision.
	 */
	double y;//纬度
	String hm_introduction;//介绍
	String hm_price;//家政产品价格
	String hm_unit;//计费单位
	int  hm_num;//单位计费数量
	int  hm_view;//被浏览数量
	/**
	 * The evaluation level is an int code here, whereas Appointment stores evaluate_level as a
	 * String.
	 */
	int  hm_evaluate_level;//评级(0:差评 1:中评 2:好评)
	int  hm_evaluate_num;//评论数量
	int  hm_authed;//是否认证(0:否，1:是)
	String  hm_auth_proof;//认证证明
	String  hm_issue_time;//发布时间
	/**
	 * hm_status uses single-letter String codes, while hm_issue beside it uses int codes. Compare
	 * hm_status with equals, not ==.
	 */
	String  hm_status;//状态（D:删除 A:上架 U:下架）
	int  hm_issue;//是否发布（0:未发布 1:已发布 2:审核中）
	String create_id;//创建ID
	String create_time;//创建时间
	String category;//分类
	String distance;//距离
	/**
	 * distance_val and duration_val are ints, in metres and seconds, and sit beside the display
	 * strings distance and duration. Each of the four is set separately, so nothing keeps them in
	 * step.
	 */
	int distance_val;//距离(M)
	String duration;//时长
	int duration_val;//时长(S)
	
	/**
	 * The booking flag is an int here but a String in Appointment, so moving it between the two
	 * needs a conversion.
	 */
	int must_sign;//是否预约(0:否 1:是)
	String hm_descript;
	
	
	String product_name;
	int order_type;
	
	
	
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
	public String getHm_descript() {
		return hm_descript;
	}
	public void setHm_descript(String hm_descript) {
		this.hm_descript = hm_descript;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public int getMust_sign() {
		return must_sign;
	}
	public void setMust_sign(int must_sign) {
		this.must_sign = must_sign;
	}
	public String getHm_name() {
		return hm_name;
	}
	public void setHm_name(String hm_name) {
		this.hm_name = hm_name;
	}
	public String getHm_title() {
		return hm_title;
	}
	public void setHm_title(String hm_title) {
		this.hm_title = hm_title;
	}
	public String getHm_content() {
		return hm_content;
	}
	/**
	 * This field is declared among the accessors, but like every field here it starts as null
	 * until setHm_img is called.
	 */
	String hm_img;//图片

	public String getHm_img() {
		return hm_img;
	}
	public void setHm_img(String hm_img) {
		this.hm_img = hm_img;
	}
	public void setHm_content(String hm_content) {
		this.hm_content = hm_content;
	}
	public String getHm_mobile() {
		return hm_mobile;
	}
	public void setHm_mobile(String hm_mobile) {
		this.hm_mobile = hm_mobile;
	}
	public String getHm_add() {
		return hm_add;
	}
	public void setHm_add(String hm_add) {
		this.hm_add = hm_add;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public String getHm_introduction() {
		return hm_introduction;
	}
	public void setHm_introduction(String hm_introduction) {
		this.hm_introduction = hm_introduction;
	}
	public String getHm_price() {
		return hm_price;
	}
	public void setHm_price(String hm_price) {
		this.hm_price = hm_price;
	}
	public String getHm_unit() {
		return hm_unit;
	}
	public void setHm_unit(String hm_unit) {
		this.hm_unit = hm_unit;
	}
	public int getHm_num() {
		return hm_num;
	}
	public void setHm_num(int hm_num) {
		this.hm_num = hm_num;
	}
	public int getHm_view() {
		return hm_view;
	}
	public void setHm_view(int hm_view) {
		this.hm_view = hm_view;
	}
	public int getHm_evaluate_level() {
		return hm_evaluate_level;
	}
	public void setHm_evaluate_level(int hm_evaluate_level) {
		this.hm_evaluate_level = hm_evaluate_level;
	}
	public int getHm_evaluate_num() {
		return hm_evaluate_num;
	}
	public void setHm_evaluate_num(int hm_evaluate_num) {
		this.hm_evaluate_num = hm_evaluate_num;
	}
	public int getHm_authed() {
		return hm_authed;
	}
	public void setHm_authed(int hm_authed) {
		this.hm_authed = hm_authed;
	}
	public String getHm_auth_proof() {
		return hm_auth_proof;
	}
	public void setHm_auth_proof(String hm_auth_proof) {
		this.hm_auth_proof = hm_auth_proof;
	}
	public String getHm_issue_time() {
		return hm_issue_time;
	}
	public void setHm_issue_time(String hm_issue_time) {
		this.hm_issue_time = hm_issue_time;
	}
	public int getHm_issue() {
		return hm_issue;
	}
	public void setHm_issue(int hm_issue) {
		this.hm_issue = hm_issue;
	}
	public String getHm_status() {
		return hm_status;
	}
	public void setHm_status(String hm_status) {
		this.hm_status = hm_status;
	}
	public String getCreate_id() {
		return create_id;
	}
	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getDistance_val() {
		return distance_val;
	}
	public void setDistance_val(int distance_val) {
		this.distance_val = distance_val;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getDuration_val() {
		return duration_val;
	}
	public void setDuration_val(int duration_val) {
		this.duration_val = duration_val;
	}
	
}
