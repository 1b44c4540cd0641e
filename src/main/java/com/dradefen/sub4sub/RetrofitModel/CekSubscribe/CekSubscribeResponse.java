package com.dradefen.sub4sub.RetrofitModel.CekSubscribe;

import com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube.ResponseLanggananYoutube;

/**
 * The first page of the signed-in user's subscriptions, read to see whether a channel is among them.
 */
public class CekSubscribeResponse extends ResponseLanggananYoutube {
}
