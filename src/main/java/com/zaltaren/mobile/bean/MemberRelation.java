package com.zaltaren.mobile.bean;

/**
 * 家庭关系字典（credit_role），第一条是业主：同一个字典接口(selectdict.ajax)的返回 {label, value}
 */
public class MemberRelation extends IDtypeBean {
}
