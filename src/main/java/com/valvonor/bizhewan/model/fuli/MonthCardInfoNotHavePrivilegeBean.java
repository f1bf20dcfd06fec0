package com.valvonor.bizhewan.model.fuli;

/**
 * Month-card privilege block shown when no card is held. No field of it is read yet.
 */
public class MonthCardInfoNotHavePrivilegeBean {
}
