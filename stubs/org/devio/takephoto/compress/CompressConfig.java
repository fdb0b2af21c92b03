// Stands in for TakePhoto's CompressConfig (not served): how far a picked image is shrunk.
package org.devio.takephoto.compress;

public class CompressConfig {
    public int maxSize = 100 * 1024;
    public int maxPixel = 1200;
    public boolean reserveRaw = true;
    public boolean qualityCompress = true;
    public boolean pixelCompress = true;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public Builder enableQualityCompress(boolean qualityCompress) {
            config.qualityCompress = qualityCompress;
            return this;
        }

        public Builder enablePixelCompress(boolean pixelCompress) {
            config.pixelCompress = pixelCompress;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
