package com.CytaVio.module.zf;

/**
 * The pay data handed to PaymentOrderCallback with an order.
 */
public class ZFData {
}
