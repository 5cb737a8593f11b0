/*
 * Holds one invoice header row, with checks of its type and default flags that accept null.
 */
package com.alvebex.park.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** An invoice header (table INVOICE_HEADER); headerType 1 company, 2 person; isDefault 1 = default. */
@Getter
@Setter
public class InvoiceHeader implements Serializable {
    private String headerId;
    private String companyName;
    private String companyEin;
    private String companyAddress;
    private String companyBank;
    private String companyBankNo;
    private Integer headerType;
    private Integer isDefault;
    private String remark;

    public boolean isCompany() {
        return headerType != null && headerType == 1;
    }

    /**
     * Lombok names the Integer field's getter getIsDefault, so this boolean method does not clash
     * with it; a null flag reads as not default.
     */
    public boolean isDefault() {
        return isDefault != null && isDefault == 1;
    }
}
