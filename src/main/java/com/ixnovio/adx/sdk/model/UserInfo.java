package com.ixnovio.adx.sdk.model;

/**
 * The user fields LiquidReportEngine attaches to every event after setUserInfo.
 */
public class UserInfo {
    public String userId;
    public String gender;
    public String createTime;
}
