/*
 * Maps a transaction type, plus the sign of the amount for transfers, to the plural string
 * resource id used for the last-transaction label.
 */
package com.eldevex.brightstamps.modules.util;

import com.eldevex.brightstamps.jjy.R;
import com.eldevex.brightstamps.sdk.data.model.domain.TransactionType;

public class TransactionLabels {

  /**
   * Returns plural resource i.e. label.
   *
   * @param type   type.
   * @param amount amount.
   * @return plural resource i.e. label.
   */
  public static int getLastTransactionLabel(TransactionType type, int amount) {
    // Every branch below assigns a value, so this initial value is always replaced.
    int label = R.plurals.stamps_label_lastTransaction_received;
    if (TransactionType.COLLECT.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_collect;
    } else if (TransactionType.REDEEM.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_redeem;
    } else if (TransactionType.ADD.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_add;
    } else if (TransactionType.DEDUCT.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_deduct;
    } else if (TransactionType.CONVERT.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_convert;
    } else if (TransactionType.TRANSFER.equals(type) && amount < 0) {
      label = R.plurals.stamps_label_lastTransaction_transfer;
    } else if (TransactionType.TRANSFER.equals(type) || TransactionType.PARTICIPATION_BONUS
        .equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_received;
    } else if (TransactionType.CANCEL_REDEEM.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_cancel_redeem;
    } else if (TransactionType.GIFT_CREATED.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_giftCreated;
    } else if (TransactionType.GIFT_REDEEMED.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_giftRedeemed;
    } else if (TransactionType.GIFT_CANCELLED.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_giftCancelled;
    } else if (TransactionType.GIFT_EXPIRED.equals(type)) {
      label = R.plurals.stamps_label_lastTransaction_giftExpired;
    } else {
      label = R.plurals.stamps_label_lastTransaction_unknown;
    }
    return label;
  }
}
