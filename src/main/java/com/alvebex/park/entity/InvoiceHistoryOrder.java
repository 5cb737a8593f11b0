package com.alvebex.park.entity;

import java.io.Serializable;

import lombok.Getter;

/** An order of an invoice record (orderListInfo item); pay_money in fen. */
@Getter
public class InvoiceHistoryOrder implements Serializable {
    private String order_id;
    private String park_name;
    private String plate_number;
    private String pay_time;
    private double pay_money;
}
