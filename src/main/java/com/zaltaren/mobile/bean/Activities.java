package com.zaltaren.mobile.bean;

/**
 * 活动专区的一条活动（活动列表实际用 BannerList 的条目）
 */
public class Activities {
}
