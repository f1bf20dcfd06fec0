package com.valvonor.bizhewan.model.user;

/**
 * Coupon popup after registration. No field of it is read yet.
 */
public class RegCouponPopBean {
}
