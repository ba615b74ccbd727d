package cynelia.com.occasio.payments.data.order;

import cynelia.com.occasio.scream.schema.collections.StaticDefinedCollection;

import java.util.List;

/**
 * What a payment is for: the order's items, the providers that may take it, and the product and
 * order ids (-1 and null when there are none).
 */
public class OrderInformation {
    private final StaticDefinedCollection mOrder;
    private final List<?> mProviders;
    private final int mProductId;
    private final String mOrderId;

    public OrderInformation(final StaticDefinedCollection _order, final List<?> _providers, final int _productId, final String _orderId) {
        this.mOrder = _order;
        this.mProviders = _providers;
        this.mProductId = _productId;
        this.mOrderId = _orderId;
    }

    public StaticDefinedCollection getOrder() {
        return this.mOrder;
    }

    public List<?> getProviders() {
        return this.mProviders;
    }

    public int getProductId() {
        return this.mProductId;
    }

    public String getOrderId() {
        return this.mOrderId;
    }
}
