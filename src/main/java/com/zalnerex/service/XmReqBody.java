/*
 * Supplies request body text; create wraps a fixed string that each getContent call returns as is.
 */
package com.zalnerex.service;

public abstract class XmReqBody {
    public abstract String getContent();

    public static XmReqBody create(final String content) {
        return new XmReqBody() {
            @Override
            public String getContent() {
                return content;
            }
        };
    }

}
