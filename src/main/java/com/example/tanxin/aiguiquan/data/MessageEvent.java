/*
 * Immutable message text plus an int; as an IPickerViewData, it supplies the message as the text a
 * picker shows for this entry.
 */
package com.example.tanxin.aiguiquan.data;

import com.bigkoo.pickerview.model.IPickerViewData;

public class MessageEvent implements IPickerViewData {

    public final String message;
    public final int num;

    public MessageEvent(String message, int num) {
        this.message = message;
        this.num = num;
    }

    @Override
    public String getPickerViewText() {
        return message;
    }
}
