package com.velrivel.android.consumer;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrivel.android.consumer.adapter.CartItemAdapter;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.List;

/**
 * Quantity picker listener that updates the unit label beside the picker and rebinds its click
 * handler to the new value.
 */
class ListDetailsActivity$1 implements NumberPicker.OnValueChangeListener {
  final ListDetailsActivity activity;

  final TextView pickerSize;
  final Product finalProduct;
  final SimpleTooltip tooltip;
  final ProgressBar finalOverlay;

  final ShoppingListItem shoppingListItem;
  final CartItemAdapter.CustomViewHolder holder;

  final List displayValues;

  ListDetailsActivity$1(ListDetailsActivity activity,
                        TextView pickerSize, Product finalProduct, SimpleTooltip tooltip, ProgressBar finalOverlay,
                        ShoppingListItem shoppingListItem, CartItemAdapter.CustomViewHolder holder,
                        List displayValues) {
    this.activity = activity;

    this.pickerSize = pickerSize;
    this.finalProduct = finalProduct;
    this.tooltip = tooltip;
    this.finalOverlay = finalOverlay;
    this.shoppingListItem = shoppingListItem;
    this.holder = holder;
    this.displayValues = displayValues;
  }

  @Override
  public void onValueChange(final NumberPicker numberPicker, int i, int newValue) {
    // Label order is the plural label above 1, the singular label at exactly 1, hidden at 0, and
    // otherwise the product size. For example, 3 with no quantity label shows the size.
    if (pickerSize != null && finalProduct != null) {
      if (newValue > 1 && !DataHelper.isNullOrEmpty(finalProduct.getQuantityLabel())) {
        pickerSize.setText(finalProduct.getQuantityLabel());
        pickerSize.setVisibility(View.VISIBLE);
      } else if (newValue == 1 && !DataHelper.isNullOrEmpty(finalProduct.getQuantityLabelSingular())) {
        pickerSize.setText(finalProduct.getQuantityLabelSingular());
        pickerSize.setVisibility(View.VISIBLE);
      } else if (newValue == 0) {
        pickerSize.setText("");
        pickerSize.setVisibility(View.GONE);
      } else if (finalProduct != null && !DataHelper.isNullOrEmpty(finalProduct.getSize())) {
        pickerSize.setText(finalProduct.getSize());
        pickerSize.setVisibility(View.VISIBLE);
      } else {
        pickerSize.setText("");
        pickerSize.setVisibility(View.GONE);
      }
    }
    // Replaced on every change so that a click acts on the latest picked value.
    numberPicker.setOnClickListener(new ListDetailsActivity$1$1(this, newValue));

  }
}
