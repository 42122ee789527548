package com.dorraria.r2.bean;

/**
 * 积分兑换记录（score/userOrder），分页：与积分收入记录同一形状，一条兑换为商品、花费的积分、时间
 */
public class IntegralExchangeRecordInfo extends IntegralRecordListInfo {
}
