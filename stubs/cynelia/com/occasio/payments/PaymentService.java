package cynelia.com.occasio.payments;

import cynelia.com.occasio.payments.data.order.OrderInformation;

/**
 * STAND-IN for the payment service, which cannot be had here. It takes no money, so every payment
 * it is asked for stays unpaid; only a test's own call to answer() makes it say otherwise.
 */
public final class PaymentService {
    public enum Status { UNPAID, PAID }

    private static Status sAnswer = Status.UNPAID;

    private PaymentService() {
    }

    /** For tests only: the status the stand-in answers from now on. */
    public static void answer(final Status _status) {
        sAnswer = _status;
    }

    public static Status pay(final OrderInformation _order, final String _provider) {
        return sAnswer;
    }
}
