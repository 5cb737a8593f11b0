package com.alvebex.park.entity;

import java.io.Serializable;

import lombok.Getter;

/** One issued invoice of an invoice record. */
@Getter
public class InvoiceDetail implements Serializable {
    private String invoiceUrl;
}
