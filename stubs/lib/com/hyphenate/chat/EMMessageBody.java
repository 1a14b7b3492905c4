// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessageBody (see EMClient).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
