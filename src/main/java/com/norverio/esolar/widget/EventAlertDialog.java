package com.norverio.esolar.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norverio.esolar.R;

/**
 * Shows a custom alert dialog through a builder-style API. builder() must run first: it inflates
 * the layout, hides every optional part and creates the Dialog. The setters then fill in text,
 * images and buttons and raise the matching show flags. show() calls setLayout, which makes parts
 * visible from those flags, and then shows the dialog. A one-time layout listener sets the card to
 * 85% of the screen width and caps its height at 85% of the screen height.
 */
public class EventAlertDialog {
	private Context context;
	private Dialog dialog;
	/* 主体内容 */
	private LinearLayout lLayout_bg;
	/* 上半部分内容 */
	private TextView txt_title;
	private TextView txt_msg;
	private ImageView img_msg;
	/* 下半部分内容 */
	private Button btn_neg;
	private Button btn_pos;
	/* 分割线 */
	private ImageView img_line;
	private ImageView img_up_line;
	/* 标题和内容的主体 */
	private LinearLayout ll_1;
	private LinearLayout ll_2;
	private ScrollView sv_1;
	private Display display;
	
	/**
	 * These flags are read only by setLayout at show time, so visibility is decided after all
	 * content has been set, whatever order the setters ran in.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showImageMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	/**
	 * When true, the button wrappers from setPositiveButton and setNegativeButton dismiss the
	 * dialog after calling the caller's listener.
	 */
	private boolean mIsAutoDismiss = true;

	public EventAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The display is captured once here and used later by builder's layout listener to size
		// the card.
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Must be called before any other method: every setter and show dereference the views and
	 * dialog assigned here, and they fail with a NullPointerException without it.
	 */
	public EventAlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);
		
		// 获取自定义Dialog布局中的控件
		lLayout_bg = view.findViewById(R.id.lLayout_bg);
		
		txt_title = view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		
		txt_msg = view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		
		img_msg = view.findViewById(R.id.image_msg);
		img_msg.setVisibility(View.GONE);
		
		btn_neg = view.findViewById(R.id.btn_neg);
		// The negative button starts INVISIBLE rather than GONE, so it still takes up layout space
		// until setLayout decides its state.
		btn_neg.setVisibility(View.INVISIBLE);
		
		btn_pos = view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		
		img_up_line = view.findViewById(R.id.img_up_line);
		img_up_line.setVisibility(View.GONE);
		
		ll_1 = view.findViewById(R.id.ll_1);
		ll_2 = view.findViewById(R.id.ll_2);
		sv_1 = view.findViewById(R.id.sv_1);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on the first pass so the resize runs only once;
				// otherwise the setLayoutParams below would trigger a new layout and call it
				// again.
				lLayout_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mHeight = lLayout_bg.getMeasuredHeight();
				// For example, with a 1080x2000 display the threshold is 1700: a card measuring
				// 1800 is fixed at 918x1700, while a card measuring 1200 gets width 918 and
				// wrap_content height.
				if (mHeight >= display.getHeight() * 0.85) {
					lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (display.getWidth() * 0.85),
							(int) (display.getHeight() * 0.85)));
				}else {
					lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (display.getWidth() * 0.85),
							FrameLayout.LayoutParams.WRAP_CONTENT));
				}

			}
		});
		

		return this;
	}

	public EventAlertDialog setTitle(int titleId) {
		showTitle = true;
		txt_title.setText(titleId);
		return this;
	}

	public EventAlertDialog setTitle(String title) {
		showTitle = true;
		txt_title.setText(title);
		return this;
	}

	public EventAlertDialog setMsg(int msgId) {
		showMsg = true;
		txt_msg.setText(msgId);
		return this;
	}

	public EventAlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}

	/**
	 * Must run after setMsg. It colours only the first occurrence of the fixed number text, and if
	 * the message lacks that text it leaves the message unchanged.
	 */
	public EventAlertDialog setMsgNumberColor(int color) {
		String msgStr = txt_msg.getText().toString();
		if (!msgStr.isEmpty() && msgStr.contains("400-555-0100")) {
			int bstart = txt_msg.getText().toString().indexOf("400-555-0100");// 计算号码开始位置
			int bend = bstart + "400-555-0100".length(); // 计算号码结束位置
			SpannableStringBuilder style = new SpannableStringBuilder(msgStr);
			// 设置号码颜色
			style.setSpan(new ForegroundColorSpan(color), bstart, bend,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			txt_msg.setText(style);
		}
		return this;
	}

	public EventAlertDialog setImageMsg(int resId) {
		showImageMsg = true;
		img_msg.setImageResource(resId);
		return this;
	}

	public EventAlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public EventAlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public EventAlertDialog setPositiveButton(int textId,
			final View.OnClickListener listener) {
		showPosBtn = true;
		// Sets the label immediately, but the button stays hidden until setLayout runs in show().
		btn_pos.setText(textId);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must not be null. It runs before the optional dismiss, so it can
				// still read the dialog's state.
				listener.onClick(v);
				if (mIsAutoDismiss)
					dialog.dismiss();
			}
		});
		return this;
	}

	public EventAlertDialog setNegativeButton(int textId,
			final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(textId);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				if (mIsAutoDismiss)
					dialog.dismiss();
			}
		});
		return this;
	}
	
	
	public void setCancelGrayButton() {
		// Only changes the text colour, so it can be called any time after builder(), whether or
		// not a negative button was configured.
		btn_neg.setTextColor(0xff888888);
	}
	
	/**
	 * Written only by the layout listener in builder() and used to compare the measured card
	 * height.
	 */
	private int mHeight;
	private void setLayout() {
		// With no title, message or image configured, the title view is shown with empty text so
		// the upper area still contains a visible view.
		if (!showTitle && !showMsg && !showImageMsg) {
			txt_title.setText("");
			txt_title.setVisibility(View.VISIBLE);
		}
		
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		
		if (showImageMsg) {
			img_msg.setVisibility(View.VISIBLE);
		}
		
		// With no buttons configured, the positive button is shown as a close button.
		if (!showPosBtn && !showNegBtn) {
			img_up_line.setVisibility(View.GONE);
			btn_pos.setText(R.string.event_dialog_close);
			btn_pos.setVisibility(View.VISIBLE);
			// No positive listener was set in this case, so this one only dismisses, whatever
			// mIsAutoDismiss says.
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		// With both buttons, the negative button gets the left-side background and the divider
		// line between the two buttons is shown.
		if (showPosBtn && showNegBtn) {
			img_up_line.setVisibility(View.GONE);
			btn_pos.setVisibility(View.VISIBLE);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}
		
		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}
		
		// With only the negative button, it gets the single-button background instead of the
		// left-side one.
		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		// setLayout runs on every show and the flags are never reset, so showing the same instance
		// again gives the same layout.
		setLayout();
		if (context != null) {
			dialog.show();
		}
	}

	public void dismiss(){
		dialog.dismiss();
	}

	public Dialog getDialog(){
		return dialog;
	}

	/**
	 * 设置自动dismiss，默认为true.
	 * 默认情况，点击按钮后会自动dimiss,false则保持原样
	 * @param isAuto
	 */
	public EventAlertDialog setAutoDissmiss(boolean isAuto){
		// The flag is read when a button is clicked, so this can be called before or after the
		// button setters.
		this.mIsAutoDismiss = isAuto;
		return this;
	}

}
