/*
 * Carries the slice size handed to upload tasks; the Builder starts at 512000 and ignores zero or
 * negative values, so setSliceSize(0) still builds a config with 512000.
 */
package com.quasafen.cos.xml.transfer;

public class TransferConfig {

    protected long sliceSize;

    TransferConfig(Builder builder) {
        this.sliceSize = builder.sliceSize;
    }

    public static class Builder {
        private long sliceSize = 512000L;

        public TransferConfig build() {
            return new TransferConfig(this);
        }

        public Builder setSliceSize(long sliceSize) {
            if (sliceSize > 0) {
                this.sliceSize = sliceSize;
            }
            return this;
        }
    }
}
