package com.valvonor.bizhewan.model.common;

import java.io.Serializable;
import java.util.Map;

/**
 * A jump command as JumpDispatchUtils reads it from "jump_cmd_info": target, params and
 * sdk_params. Parameter values are kept as text so the command survives a Gson round trip.
 */
public class JumpFromWXBean implements Serializable {

    private String target;
    private Map<String, String> params;
    private Map<String, String> sdk_params;
}
