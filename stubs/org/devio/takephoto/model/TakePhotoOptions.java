// Stands in for TakePhoto's TakePhotoOptions (not served). The stand-in always picks through the platform's picker,
// so the own-gallery choice is only kept.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    public boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
