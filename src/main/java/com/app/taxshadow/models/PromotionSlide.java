package com.app.taxshadow.models;

/**
 * A promotion slide; its photo path is relative to the admin panel.
 */
public class PromotionSlide {
    private final String pathPhoto;

    public PromotionSlide(String pathPhoto) {
        this.pathPhoto = pathPhoto;
    }

    public String getPathPhoto() {
        return pathPhoto;
    }
}
