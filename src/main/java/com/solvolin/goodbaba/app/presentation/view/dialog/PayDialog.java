/*
 * Builds and shows a book-purchase dialog offering up to three options: a discounted collection,
 * the single book, or the single book paid in points. The Builder gathers texts and listeners,
 * then create() inflates the layout, binds the views in initView, and fills prices and options
 * from the PurchasingInfo in setPurchaseInfo. The views must be bound before setPurchaseInfo runs,
 * since it writes straight into the view fields. Tapping an option row stores the choice in the
 * shared field defaultMode and redraws the rows through refreshListView. The purchase button reads
 * that same field to decide which NegativeOnClickListener callback receives which Production.
 */
package com.solvolin.goodbaba.app.presentation.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.bean.Production;
import com.solvolin.goodbaba.app.presentation.bean.PurchasingInfo;
import com.solvolin.goodbaba.app.presentation.view.widget.DeletedLineTextView;

import java.util.Locale;

/**
 * 购买图书弹出框
 */

public class PayDialog extends Dialog {

    /**
     * Passes theme 0, so Android's Dialog falls back to the default dialog theme of the context.
     */
    public PayDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Callbacks for the purchase button: loginOnClickListener is called when no user was logged in
     * when the Builder was made, otherwise exactly one of the other three is called according to
     * the selected option.
     */
    public interface NegativeOnClickListener {
        void loginOnClickListener();

        void collectOnClickListener(Production production);

        void singleOnClickListener(Production production);

        void pointOnClickListener(Production production);
    }

    public static class Builder {

        /**
         * Values of defaultMode; the switches in refreshListView and in the purchase click handler
         * both branch on them.
         */
        private static final int COLLECT = 1;//组合购买
        private static final int SINGLE = 2;//单本购买
        private static final int POINT = 3;//积分购买
        private Context context;
        private PurchasingInfo purchasingInfo;
        /**
         * Read once in the constructor, so a user who logs in while the dialog is open still gets
         * the login callback.
         */
        private AVUser currentUser;
        private String purchasingContent;
        private String positiveButtonText;
        private String negativeButtonText;

        private TextView tv_purchasing_content;
        private TextView tv_username;
        private TextView tv_single_price;
        private TextView tv_point_total;
        private TextView tv_production;
        private DeletedLineTextView tv_original_collection_price;
        private DeletedLineTextView tv_original_single_price;

        private LinearLayout ll_collection;
        private LinearLayout ll_single;
        private LinearLayout ll_point;

        /**
         * Stays null when the PurchasingInfo has no collection, in which case the COLLECT branch
         * of the purchase click sends nothing.
         */
        private Production collectionProduction;//组合图书购买Production
        /**
         * Built from the single book and passed both for SINGLE and POINT purchases.
         */
        private Production singleProduction;//单本图书购买Production
        private TextView tv_validity;//有效期
        private DialogInterface.OnClickListener positiveButtonClickListener;

        private NegativeOnClickListener negativeButtonClickListener;
        private Button positiveButton;
        private Button negativeButton;
        /**
         * Starts as COLLECT but setPurchaseInfo overwrites it with COLLECT or SINGLE depending on
         * whether a collection exists.
         */
        private int defaultMode = COLLECT;

        public Builder(Context context, PurchasingInfo purchasingInfo) {
            this.context = context;
            this.purchasingInfo = purchasingInfo;
            this.currentUser = AVUser.getCurrentUser();
        }

        public Builder setPurchasingContent(int purchasingContent) {
            // The resource is resolved immediately with the builder's context, as a String.
            this.purchasingContent = context.getString(purchasingContent);
            return this;
        }

        public Builder setPurchasingContent(String purchasingContent) {
            this.purchasingContent = purchasingContent;
            return this;
        }

        /**
         * The positive button is the view bound from btn_recall_order in initView; its listener
         * receives the dialog and BUTTON_POSITIVE.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The negative button is the view bound from btn_purchase, so this text and listener drive
         * the actual purchase and not a cancel action.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         NegativeOnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         NegativeOnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Needs initView to have run first, because every view field is null until then; create()
         * calls it in that order. With a null purchasingInfo nothing is filled and no row
         * listeners are attached. getData().getBook() is dereferenced without a check.
         */
        public void setPurchaseInfo() {
            if (purchasingInfo != null) {
                if (currentUser != null) {
                    tv_username.setText(currentUser.getUsername());
                }
                final PurchasingInfo.DataBean.BookBean book = purchasingInfo.getData().getBook();
                // A free book shows a fixed label instead of its first price, while the original
                // price below is still shown.
                if (book.isIsFree()) {
                    tv_single_price.setText("限时免费");
                } else {
                    tv_single_price.setText(String.format("￥%s", book.getFirstPrice()));
                }
                tv_original_single_price.setVisibility(View.VISIBLE);
                tv_original_single_price.setText(String.format("￥%s", book.getOriginalPrice()));
                // Starts as the book name; the collection branch below replaces it with the
                // collection name when a collection exists.
                tv_production.setText(book.getName());

                //积分购买
                if (book.isPayPoint()) {
                    // The points row appears only for books that allow point payment, e.g. a total
                    // of 200 shows "200分".
                    ll_point.setVisibility(View.VISIBLE);
                    tv_point_total.setText(book.getTotalPoint() + "分");
                } else {
                    ll_point.setVisibility(View.GONE);
                }

                //单本Production信息
                singleProduction = new Production();
                singleProduction.setItemId(book.getId());
                singleProduction.setProductionId(book.getProductionId());
                singleProduction.setProductionTypeId(book.getProductionTypeId());
                singleProduction.setName(book.getName());
                // The first price is cast to float to fit Production; the free flag and validity
                // days are carried over so the listener can act on them.
                singleProduction.setPrice((float) book.getFirstPrice());
                singleProduction.setFree(book.isIsFree());
                singleProduction.setValidity(book.getValidityDays());

                //合集
                final PurchasingInfo.DataBean.BookCollectionBean bookCollection = purchasingInfo.getData().getBookCollection();

                // With a collection the collection row becomes the default choice; for a list of 3
                // books the row reads "优惠合集3本" and shows the collection's first price.
                if (bookCollection != null) {
                    tv_original_collection_price.setVisibility(View.VISIBLE);
                    ll_collection.setVisibility(View.VISIBLE);
                    tv_original_collection_price.setText(String.format("￥%s", bookCollection.getOriginalPrice()));
                    tv_production.setText(bookCollection.getName());
                    ((TextView) ll_collection.findViewById(R.id.tv_collection)).setText(String.format("优惠合集%s本", bookCollection.getBookList().size()));
                    ((TextView) ll_collection.findViewById(R.id.tv_collection_price)).setText(String.format("￥%s", bookCollection.getFirstPrice()));
                    defaultMode = COLLECT;

                    //合集Production信息
                    collectionProduction = new Production();
                    // Appending "" turns the collection id into the String that setItemId takes.
                    collectionProduction.setItemId(bookCollection.getBookCollectionId() + "");
                    collectionProduction.setProductionId(bookCollection.getProductionId());
                    collectionProduction.setProductionTypeId(bookCollection.getProductionTypeId());
                    collectionProduction.setName(bookCollection.getName());
                    collectionProduction.setPrice((float) bookCollection.getFirstPrice());
                    collectionProduction.setFree(bookCollection.isIsFree());
                    collectionProduction.setValidity(bookCollection.getValidityDays());
                } else {
                    tv_original_collection_price.setVisibility(View.GONE);
                    ll_collection.setVisibility(View.GONE);
                    // Without a collection its row is hidden and the single-book row is
                    // preselected.
                    defaultMode = SINGLE;
                }

                // Draws the highlight for the default option chosen above.
                refreshListView(context);

                //监听
                ll_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defaultMode = COLLECT;
                        tv_production.setText(bookCollection.getName());
                        refreshListView(context);
                    }
                });
                ll_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defaultMode = SINGLE;
                        tv_production.setText(book.getName());
                        refreshListView(context);
                    }
                });
                ll_point.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Point purchase buys the single book, so the title goes back to the book
                        // name.
                        defaultMode = POINT;
                        tv_production.setText(book.getName());
                        refreshListView(context);
                    }
                });
            }
        }

        /**
         * Resets all three rows to the unselected icon and grey text, then highlights only the row
         * that matches defaultMode. The null check on ll_collection skips all work when the views
         * are not bound yet. The validity text always comes from the single book, in every mode.
         */
        private void refreshListView(Context context) {
            if (ll_collection != null) {
                ((ImageView) ll_collection.findViewById(R.id.iv_collection)).setImageResource(R.drawable.unselected);
                ((ImageView) ll_single.findViewById(R.id.iv_single)).setImageResource(R.drawable.unselected);
                ((ImageView) ll_point.findViewById(R.id.iv_point)).setImageResource(R.drawable.unselected);

                ((TextView) ll_collection.findViewById(R.id.tv_collection)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));
                ((TextView) ll_single.findViewById(R.id.tv_single)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));
                ((TextView) ll_point.findViewById(R.id.tv_point)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));
                ((TextView) ll_collection.findViewById(R.id.tv_collection_price)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));
                ((TextView) ll_single.findViewById(R.id.tv_single_price)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));
                ((TextView) ll_point.findViewById(R.id.tv_point_total)).setTextColor(ContextCompat.getColor(context, R.color.common_grey));

                switch (defaultMode) {
                    case COLLECT:
                        ((ImageView) ll_collection.findViewById(R.id.iv_collection)).setImageResource(R.drawable.selected);
                        ((TextView) ll_collection.findViewById(R.id.tv_collection)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        ((TextView) ll_collection.findViewById(R.id.tv_collection_price)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        break;
                    case SINGLE:
                        ((ImageView) ll_single.findViewById(R.id.iv_single)).setImageResource(R.drawable.selected);
                        ((TextView) ll_single.findViewById(R.id.tv_single)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        ((TextView) ll_single.findViewById(R.id.tv_single_price)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        break;
                    case POINT:
                        ((ImageView) ll_point.findViewById(R.id.iv_point)).setImageResource(R.drawable.selected);
                        ((TextView) ll_point.findViewById(R.id.tv_point)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        ((TextView) ll_point.findViewById(R.id.tv_point_total)).setTextColor(ContextCompat.getColor(context, R.color.orange_text_color));
                        break;
                }

                // A null or 0 validity means unlimited, so "有效期:永久" is shown; 30 days gives
                // "有效期:30天".
                if (singleProduction != null && (singleProduction.getValidity() == null || singleProduction.getValidity() == 0)) {
                    tv_validity.setText("有效期:永久");
                } else if (singleProduction != null) {
                    tv_validity.setText(String.format(Locale.CHINA, "有效期:%d天", singleProduction.getValidity()));
                }
            }
        }

        /**
         * Creates the dialog with the dialogCommon style, inflates dialog_purchasing with no
         * parent, binds and fills the views, then applies the optional texts and listeners. A
         * button with no text is hidden; a button with text but no listener is shown but has no
         * click handler.
         */
        public PayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PayDialog dialog = new PayDialog(context, R.style.dialogCommon);
            View layout = inflater.inflate(R.layout.dialog_purchasing, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(layout);
            // Must come after initView so the view fields are set.
            setPurchaseInfo();

            if (purchasingContent != null) {
                tv_purchasing_content.setText(purchasingContent);
            }

            // set the positive button
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The positive listener gets the dialog itself, so it can
                                    // dismiss it.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no positive button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }
            // set the negative button
            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new View.OnClickListener() {
                                // Dispatches by the currently selected option; a missing
                                // Production skips the callback silently. The dialog is not
                                // dismissed here, so that is left to the listener.
                                public void onClick(View v) {
                                    if (currentUser != null) {
                                        switch (defaultMode) {
                                            case COLLECT:
                                                if (collectionProduction != null) {
                                                    negativeButtonClickListener.collectOnClickListener(collectionProduction);
                                                }
                                                break;
                                            case SINGLE:
                                                if (singleProduction != null) {
                                                    negativeButtonClickListener.singleOnClickListener(singleProduction);
                                                }
                                                break;
                                            case POINT:
                                                if (singleProduction != null) {
                                                    negativeButtonClickListener.pointOnClickListener(singleProduction);
                                                }
                                                break;
                                        }
                                    } else {
                                        negativeButtonClickListener.loginOnClickListener();
                                    }

                                    // Re-applies the row highlight and the validity text after
                                    // every purchase tap.
                                    refreshListView(context);
                                }
                            });
                }
            } else {
                // if no negative button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }
            // The same inflated layout is set again as the dialog content before the dialog is
            // returned.
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Binds the fields to views of the inflated dialog_purchasing layout; the casts assume
         * each id has the matching view type.
         */
        private void initView(View dialogView) {
            tv_purchasing_content = (TextView) dialogView.findViewById(R.id.tv_purchasing_content);
            tv_username = (TextView) dialogView.findViewById(R.id.tv_username);
            tv_single_price = (TextView) dialogView.findViewById(R.id.tv_single_price);
            tv_point_total = (TextView) dialogView.findViewById(R.id.tv_point_total);
            tv_production = (TextView) dialogView.findViewById(R.id.tv_production);
            tv_original_collection_price = (DeletedLineTextView) dialogView.findViewById(R.id.tv_original_collection_price);
            tv_original_single_price = (DeletedLineTextView) dialogView.findViewById(R.id.tv_original_single_price);
            ll_collection = (LinearLayout) dialogView.findViewById(R.id.ll_collection);
            ll_single = (LinearLayout) dialogView.findViewById(R.id.ll_single);
            ll_point = (LinearLayout) dialogView.findViewById(R.id.ll_point);
            tv_validity = (TextView) dialogView.findViewById(R.id.tv_validity);
            positiveButton = (Button) dialogView.findViewById(R.id.btn_recall_order);
            negativeButton = (Button) dialogView.findViewById(R.id.btn_purchase);
        }
    }


}
