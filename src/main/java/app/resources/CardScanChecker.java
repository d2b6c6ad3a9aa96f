package app.resources;

public final class CardScanChecker implements AvailabilityCheck {

    /**
     * A missing class throws ClassNotFoundException and leaves false; a present class is also
     * initialized.
     */
    @Override public boolean invoke() {
        boolean available = false;
        try {
            Class.forName("com.stripe.android.stripecardscan.cardscan.CardScanSheet");
            available = true;
        } catch (Exception e) {
            // The card scanning library is not on the classpath.
        }

        return available;
    }
}
