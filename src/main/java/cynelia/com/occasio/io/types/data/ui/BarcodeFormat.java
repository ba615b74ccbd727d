/*
 * Maps each barcode symbology to its ZXing format and to the lowest and highest width to height
 * ratio its image may take. The square symbologies are fixed at a ratio of 1, while PDF_417 and
 * CODE_128 run from 2 to 6, so their images are always at least twice as wide as they are high.
 */
package cynelia.com.occasio.io.types.data.ui;

import cynelia.com.occasio.io.types.Creator;
import cynelia.com.occasio.io.types.Type;

/**
 * A barcode symbology, with the range of width to height ratios its image may take.
 */
public enum BarcodeFormat implements Type.Any<BarcodeFormat> {
    QR(com.google.zxing.BarcodeFormat.QR_CODE, 1f, 1f),
    AZTEC(com.google.zxing.BarcodeFormat.AZTEC, 1f, 1f),
    DATA_MATRIX(com.google.zxing.BarcodeFormat.DATA_MATRIX, 1f, 1f),
    PDF_417(com.google.zxing.BarcodeFormat.PDF_417, 2f, 6f),
    CODE_128(com.google.zxing.BarcodeFormat.CODE_128, 2f, 6f);

    public static final Creator.Data<BarcodeFormat> CREATOR = Creator.enumeration(BarcodeFormat.class);

    private final com.google.zxing.BarcodeFormat mZxingFormat;
    /**
     * Ratios are width divided by height: with a range of 2 to 6, a 100 pixel high image may be
     * 200 to 600 pixels wide.
     */
    private final float mMinAspectRatio;
    private final float mMaxAspectRatio;

    BarcodeFormat(final com.google.zxing.BarcodeFormat _zxingFormat, final float _minAspectRatio, final float _maxAspectRatio) {
        this.mZxingFormat = _zxingFormat;
        this.mMinAspectRatio = _minAspectRatio;
        this.mMaxAspectRatio = _maxAspectRatio;
    }

    public com.google.zxing.BarcodeFormat getZxingFormat() {
        return this.mZxingFormat;
    }

    public float getMinAspectRatio() {
        return this.mMinAspectRatio;
    }

    public float getMaxAspectRatio() {
        return this.mMaxAspectRatio;
    }
}
