/*
 * Bundles a list of privilege texts with a list of LevelIntroBean entries; the two lists are
 * independent and can differ in length.
 */
package com.valvonor.bizhewan.model.mine;

import java.util.List;

/**
 * Level page: the privileges and the levels.
 */
public class LevelPrivilegeBean {

    private List<String> privilege;
    private List<LevelIntroBean> level_list;

    public List<String> getPrivilege() {
        return privilege;
    }

    public List<LevelIntroBean> getLevel_list() {
        return level_list;
    }
}
