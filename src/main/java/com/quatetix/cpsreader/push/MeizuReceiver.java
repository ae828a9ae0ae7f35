/*
 * Declares a receiver type with no members, so all Meizu push handling comes from the inherited
 * Umeng receiver.
 */
package com.quatetix.cpsreader.push;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuReceiver extends UmengMeizuPushReceiver {
}
