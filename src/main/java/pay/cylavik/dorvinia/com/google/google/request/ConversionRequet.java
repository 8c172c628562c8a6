/*
 * Base for requests that take a product id and a purchase and report an integer result code to an
 * optional handler; subclasses call handleRcode when their work ends.
 */
package pay.cylavik.dorvinia.com.google.google.request;

import pay.cylavik.dorvinia.com.google.google.Purchase;

public abstract class ConversionRequet {
    public interface RcodeHandler {
        void handleRcode(int rcode);
    }

    private RcodeHandler rcodeHandler;

    /**
     * The code is dropped when no handler is set, so setHandler must come before the result
     * arrives.
     */
    protected final void handleRcode(int rcode) {
        if (rcodeHandler != null)
            rcodeHandler.handleRcode(rcode);
    }

    public void setHandler(RcodeHandler handler) {
        rcodeHandler = handler;
    }

    public abstract void request(String productId, Purchase purchase);

    public abstract void dispose();
}
