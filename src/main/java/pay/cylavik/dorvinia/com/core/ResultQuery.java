package pay.cylavik.dorvinia.com.core;

/**
 * Asks the server for an order's payment state; the answer's code reaches the listener
 * (PaymentResultQuery reads 0 as paid, 3 as no such order, 4 as failed, anything else as pending).
 */
public interface ResultQuery {
    void query(String app, String outTradeNo, OnQueryListener listener);

    interface OnQueryListener {
        void onReceiveCode(int rCode);
    }
}
