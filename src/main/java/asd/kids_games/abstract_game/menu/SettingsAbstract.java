/*
 * Builds a modal settings dialog in code: a dimmed full-screen frame holding a square panel with a
 * background image, a scrolling vertical list of setting rows and a close button. create must run
 * first, since it makes the frame, panel and list that addVolumeControl, addMusicVolumeControl and
 * addAbout fill in. The dialog registers itself on the activity's active-view stack, and remove,
 * reached from the close button or the back key, detaches it and takes it off that stack again.
 */
package asd.kids_games.abstract_game.menu;

import static asd.kids_games.abstract_game.ActivityAbstract.getActiveViewStack;
import static asd.kids_games.abstract_game.ActivityAbstract.getActivity;
import static asd.kids_games.abstract_game.ActivityAbstract.getScreenH;
import static asd.kids_games.abstract_game.ActivityAbstract.getScreenW;
import static asd.kids_games.abstract_game.ActivityAbstract.getSound;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import asd.kids_games.abstract_game.ActivityAbstract;
import asd.kids_games.abstract_game.ActivityAbstract.ActiveView;
import asd.kids_games.abstract_game.R;
import asd.kids_games.abstract_game.util.UtilMetods;

public class SettingsAbstract implements ActiveView {
	public LinearLayout linearLayout;
	public FrameLayout frame;
	private FrameLayout panel;
	/**
	 * ARGB color: alpha dd (221 of 255) over black gives a mostly opaque dark backdrop.
	 */
	public int frameColor = Color.parseColor("#dd000000");
	/**
	 * The panel is a square as wide as the shorter screen side.
	 */
	public int w = Math.min(getScreenW(), getScreenH());
	public int h = w;
	/**
	 * Offsets centre the square; on a 1080x1920 screen w = h = 1080, so topOffset = (1920-1080)/2
	 * = 420 and leftOffset = 0.
	 */
	private int topOffset = (getScreenH() - h)/2;
	private int leftOffset = (getScreenW() - w)/2;

	private ScrollView scrollView;

	public void create() {
		// рамка
		frame = new FrameLayout(getActivity());
		frame.setBackgroundColor(frameColor);
		// перехватчик для касаний плашки фона
		frame.setOnTouchListener(new OnTouchListener() {		
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps on the backdrop from reaching the views behind
				// the dialog.
				return true;
			}
		});
		
		// панель меню
		panel = new FrameLayout(getActivity());
		LayoutParams lp = new LayoutParams(w, h);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.topMargin = topOffset;
		lp.leftMargin = leftOffset;
		frame.addView(panel, lp);
		//фон меню
		ImageView imageView = new ImageView(getActivity());
		// The requested bitmap size is capped at 512 per side; FIT_XY then stretches it over the
		// whole panel.
		imageView.setImageBitmap(UtilMetods.getBitmap(getActivity(), R.drawable.rates_fon, Math.min(512, w), Math.min(512, h), 0));
		imageView.setScaleType(ScaleType.FIT_XY);
		panel.addView(imageView);
		
		// Прокручиваемая зона настроек
		scrollView = new ScrollView(getActivity());
		scrollView.setBackgroundResource(R.drawable.frame1);
		// Inner padding of 2% of the panel on each side.
		scrollView.setPadding((int)(w * 0.02f),(int)(h * 0.02f),(int)(w * 0.02f),(int)(h * 0.02f));
		// The zone is 90% wide with a 5% left margin, so it is centred horizontally; it spans from
		// 15% to 85% of the panel height.
		lp = new LayoutParams((int)(w * 0.9f), (int)(h * 0.7f)); 
		lp.gravity = Gravity.TOP | Gravity.LEFT; 
		lp.topMargin = (int) (h * 0.15f);
		lp.leftMargin = (int) (w * 0.05f); 
		panel.addView(scrollView, lp);
		
		linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayout);
		
		// кнопка закрыть
		CloseButton closeButton = new CloseButton();
		panel.addView(closeButton.controlledView, closeButton.viewParams);
		
		// Registering here is what lets remove and backPressed find this dialog later.
		ActivityAbstract.getActiveViewStack().add(this);
	}

	/**
	 * Adds a row of height h/6 to the list: the label fills the left third and the seek bar starts
	 * at w/3 and is w/2 wide, so with w = 1080 the label is 360 px and the bar runs from 360 to
	 * 900.
	 */
	public void addVolumeControl(){
		// регулятор громкости
		FrameLayout volumeFrame = new FrameLayout(getActivity());
		volumeFrame.setBackgroundResource(R.drawable.strings_fon);
		linearLayout.addView(volumeFrame, LayoutParams.MATCH_PARENT, h/6);
		
		SeekBar seekBar = new SeekBar(getActivity());
		seekBar.setMax(100);
		// Volume 0.0 to 1.0 maps to progress 0 to 100; the cast truncates, so 0.349 shows as 34.
		seekBar.setProgress((int) (getSound().getVolume() * 100));
		// The listener is attached after setProgress, so setting the starting value does not write
		// the volume back.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar s, int progress, boolean r) {
				getSound().setVolume(progress / 100f);
			}
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
		LayoutParams lp = new LayoutParams(w/2, LayoutParams.WRAP_CONTENT); 
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; 
		lp.leftMargin = w/3;
		volumeFrame.addView(seekBar, lp);
		
		AutoResizeTextView textView = new AutoResizeTextView(getActivity());
		textView.setText(R.string.volume);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 3, 0, 3);
		volumeFrame.addView(textView, w/3, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Same row layout as addVolumeControl, but it reads and writes the music volume.
	 */
	public void addMusicVolumeControl(){
		// регулятор громкости музыки
		FrameLayout volumeFrame = new FrameLayout(getActivity());
		volumeFrame.setBackgroundResource(R.drawable.strings_fon);
		linearLayout.addView(volumeFrame, LayoutParams.MATCH_PARENT, h/6);
		
		SeekBar seekBar = new SeekBar(getActivity());
		seekBar.setMax(100);
		seekBar.setProgress((int) (getSound().getMusicVolume() * 100));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			public void onProgressChanged(SeekBar s, int progress, boolean r) {
				getSound().setMusicVolume(progress / 100f);
			}
		});
		LayoutParams lp = new LayoutParams(w/2, LayoutParams.WRAP_CONTENT); 
		lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT; 
		lp.leftMargin = w/3;
		volumeFrame.addView(seekBar, lp);
		
		AutoResizeTextView textView = new AutoResizeTextView(getActivity());
		textView.setText(R.string.musicVolume);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, 3, 0, 3);
		volumeFrame.addView(textView, w/3, LayoutParams.MATCH_PARENT);
	}

	public void addAbout() {
		// "О программе"
		ReliefAndShadowTextView aboutView = new ReliefAndShadowTextView(getActivity());
		aboutView.setTextColor(Color.YELLOW);
		// If the package lookup fails, the text stays empty and an empty label is still added.
		String aboutText = "";
		try {
			aboutText = getActivity().getString(R.string.version) + ":  " + getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutView.setText(aboutText);
		aboutView.setGravity(Gravity.CENTER);

		// Placed directly on the panel rather than in the list: it is half the width, centred, and
		// 12% high at the top, so it ends above the scroll zone, which starts at 15%.
		LayoutParams lp = new LayoutParams((int)(w * 0.5f), (int)(h * 0.12f));
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.topMargin = 0;
		lp.leftMargin = (int) (w * 0.25f);
		panel.addView(aboutView, lp);
	}

	final class CloseButton extends MyButton {
		private SettingsAbstract settings;
		public CloseButton() {
			// The button colors are read from MenuAbstract's shared fields, so any change made
			// there, such as the one in Menu, also applies here.
			super(new Position(w/2, (int) (h*0.15f), (int) (h*0.84f), w/4), R.drawable.button_1_fon, R.drawable.button_1_decor, getActivity().getString(R.string.Close), null, Color.WHITE, getActivity(), MenuAbstract.buttonsColor, MenuAbstract.buttonPressedColor);
			settings = SettingsAbstract.this;
		}

		@Override
		public void click() {
			settings.remove();
		}
	}

	@Override
	public void remove() {
		// The views are only cleared when the frame is attached; the stack entry is removed in
		// either case.
		ViewGroup parent = (ViewGroup) frame.getParent();
		if(parent!=null) {
			parent.removeView(frame);
			frame.removeAllViews();
		}
		getActiveViewStack().remove(this);
	}

	@Override
	public void backPressed() {
		remove();
	}
}
