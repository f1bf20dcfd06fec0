/*
 * Declares no members; all behaviour comes from BaseH5GameActivity.
 */
package com.valvonor.bizhewan.ui.web.h5game;

public class H5GameActivity3 extends BaseH5GameActivity {


}
