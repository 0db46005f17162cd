/*
 * Keeps one process-wide map of product details in a static field shared by every caller. It
 * starts as Kotlin's empty read-only map and is replaced whole, either through setProductDetails
 * or through the public field.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProductDetailsHolder {

    @NotNull
    public static final ProductDetailsHolder INSTANCE;

    @NotNull
    public static Map<String, ProductDetails> productDetails;

    static {
        productDetails = MapsKt.emptyMap();
        INSTANCE = new ProductDetailsHolder();
    }

    @NotNull
    public final Map<String, ProductDetails> getProductDetails() {
        return productDetails;
    }

    public final void setProductDetails(@NotNull Map<String, ProductDetails> map) {
        Intrinsics.checkNotNullParameter(map, "<set-?>");
        productDetails = map;
    }
}
