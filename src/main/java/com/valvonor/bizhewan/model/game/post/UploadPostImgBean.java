package com.valvonor.bizhewan.model.game.post;

import java.util.List;

/**
 * Urls of the uploaded post pictures.
 */
public class UploadPostImgBean {

    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
