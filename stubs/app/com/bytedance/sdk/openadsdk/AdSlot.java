// Stand-in for the ad service (not rebuilt here): an ad request's parameters. See README.md.
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad service's request parameters (the ad service is not rebuilt here).
 */
public class AdSlot {
    private String codeId;
    private int expressViewWidth;
    private int expressViewHeight;

    public String getCodeId() {
        return codeId;
    }

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = (int) width;
            slot.expressViewHeight = (int) height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
