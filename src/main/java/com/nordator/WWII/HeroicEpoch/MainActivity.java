/*
 * The class that Android starts. onCreate measures the real screen size and hides the system bars
 * as WorldWar does, then shows the main layout: a frame that holds a column of buttons, one for
 * each screen that the program starts. Last it connects to the game server (ClientSocket), with
 * the Loading dialog showing until the server's Login line has filled the player.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MainActivity extends Activity implements StatusUnitsArrayAdapter.OnUnitEventListener{

	/** The categories of a manufacturing list. */
	enum CraftType { UNIT, ITEM, SKILL, COMMANDERSKILL }

	/**
	 * Full screen size in pixels, filled in onCreate.
	 */
	int W;
	int H;
	/** The app's version name, stored in the version row when the database is made. */
	String appVersion;
	/** The local database with all its DAOs. */
	DBDAO dbdao;
	/** The logged-in player, handed to the screens that the program starts. */
	Player player;
	/** What the game server hands in: the key, the last battle's result and the lists it fills. */
	RSA rsa;
	BattleResult battleResult;
	ArrayList<Event> events;
	ArrayList<Summon> summons;
	ArrayList<Friend> friends;
	ArrayList<Friend> searchfriends;
	/** Takes ClientSocket's codes on the main thread: 0 when the Login line has filled the player, -1 on a failure. */
	Handler handler;
	/** The connection to the game server, made at start. */
	ClientSocket clientSocket;
	/** Shown from start until the Login line arrives. */
	Loading loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics realMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
		W = realMetrics.widthPixels;
		H = realMetrics.heightPixels;
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dbdao = new DBDAO(this, appVersion);
		player = new Player();
		rsa = new RSA();
		battleResult = new BattleResult();
		events = new ArrayList<Event>();
		summons = new ArrayList<Summon>();
		friends = new ArrayList<Friend>();
		searchfriends = new ArrayList<Friend>();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
					loading.dismiss();
				else if (msg.what == -1)
					new MessageBox2(MainActivity.this, "The server reported a failure").show();
			}
		};
		loading = new Loading(this, "Connecting", W, H);
		loading.show();
		clientSocket = new ClientSocket(this, handler, player, events, summons, friends, searchfriends, battleResult, dbdao, rsa);
		startService(new Intent(this, ClosingService.class));
		findViewById(R.id.main_btn_worldmap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WorldMap.class).putExtra("Player", player));
			}
		});
		findViewById(R.id.main_btn_test).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Test.class));
			}
		});
	}

	/**
	 * The "Story" button: shows the story map in the frame, under a back menu whose button brings
	 * this screen back. A picked city opens WorldWar on the first mission of that city's map.
	 */
	public void showStory(View button) {
		final BackMenuLayout backMenu = new BackMenuLayout(this);
		backMenu.measure(0, 0);
		final MissionMap missionMap = new MissionMap(this, player, getAssets(), W, H, backMenu.getMeasuredHeight());
		missionMap.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		missionMap.setBackMenuLayout(backMenu);
		missionMap.setPickCityEventListener(new MissionMap.OnFlagPickEventListener() {
			@Override
			public void onPickCity(View view, int mapID) {
				Intent intent = new Intent(MainActivity.this, WorldWar.class);
				intent.putExtra("Mission", MissionDAO.getMissionsByMapID(mapID).get(0));
				intent.putExtra("Player", player);
				startActivity(intent);
			}

			@Override
			public void onBackClick() {
				closeScreen();
			}

			@Override
			public void onClose() {
			}
		});
		showScreen(backMenu, " Story ", missionMap);
	}

	/**
	 * Shows parts in the frame under backMenu, titled title, in place of the buttons and of any
	 * screen shown before; the back button takes them off again (closeScreen). A part without
	 * LayoutParams fills the frame below the back menu.
	 */
	void showScreen(BackMenuLayout backMenu, String title, View... parts) {
		closeScreen();
		FrameLayout frame = (FrameLayout) findViewById(R.id.main_FL_main);
		backMenu.measure(0, 0);
		for (View part : parts) {
			if (part.getLayoutParams() == null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.topMargin = backMenu.getMeasuredHeight();
				part.setLayoutParams(params);
			}
			frame.addView(part);
		}
		backMenu.setTitle(title);
		backMenu.getBackButton().setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_green_empty, R.drawable.btn_green_empty_t, new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				closeScreen();
				return null;
			}
		}));
		findViewById(R.id.main_LL_buttons).setVisibility(View.GONE);
		frame.addView(backMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Takes the screen shown in the frame off and brings the buttons back. */
	void closeScreen() {
		FrameLayout frame = (FrameLayout) findViewById(R.id.main_FL_main);
		View buttons = findViewById(R.id.main_LL_buttons);
		for (int i = frame.getChildCount() - 1; i >= 0; i--)
			if (frame.getChildAt(i) != buttons)
				frame.removeViewAt(i);
		buttons.setVisibility(View.VISIBLE);
	}

	/**
	 * The three buttons of a status row on the team screen (StatusUnitsArrayAdapter), with the
	 * row's adapter and position. The equipment screens that they open come with the equipment.
	 */
	@Override
	public void onUnitSkill(ArrayAdapter adapter, int position) {
	}

	@Override
	public void onUnitEquip(ArrayAdapter adapter, int position) {
	}

	@Override
	public void onUnitStengthen(ArrayAdapter adapter, int position) {
	}

	/**
	 * The bonus percentages that one tactical point gives, for HP, ammo, defence, critical rate
	 * and avoid rate: 0.5 for a point on the main type (subIndex 0), 1 for a point on the
	 * sub-type. A fresh array each call, since Player.SetCommanderEffect scales it in place.
	 */
	static float[] getTracticalValue(int mainType, int subIndex) {
		float value = subIndex == 0 ? 0.5F : 1F;
		return new float[] { value, value, value, value, value };
	}

	/**
	 * The icons of the card's skills, in SkillList order, leaving out skills that have no icon.
	 */
	static ArrayList<Integer> homeCardSkillIconArray(Card card) {
		ArrayList<Integer> icons = new ArrayList<Integer>();
		for (Skill skill : card.SkillList) {
			if (skill.getSkillIconID() != 0)
				icons.add(skill.getSkillIconID());
		}
		return icons;
	}
}
