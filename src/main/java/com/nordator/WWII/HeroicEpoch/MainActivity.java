/*
 * The class that Android starts. onCreate measures the real screen size and hides the system bars
 * as WorldWar does, then shows the main layout: a frame that holds a column of buttons, one for
 * each screen that the program starts. Last it connects to the game server (ClientSocket), with
 * the Loading dialog showing until the server's Login line has filled the player.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordator.WWII.HeroicEpoch.Unity.UnityControlView;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.IntConsumer;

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
	/** Takes ClientSocket's codes on the main thread: 0 when the Login line has filled the player, 1 when the Draw line has added cards, 6 when the BStart line starts a battle, 7 when the BEnd line ends it, 48 when the GetNews line has stored the news, -1 on a failure; any other code refreshes the lists shown. */
	Handler handler;
	/** The connection to the game server, made at start. */
	ClientSocket clientSocket;
	/** Shown from start until the Login line arrives. */
	Loading loading;
	/** The mission last picked on the story map, whose units a battle meets; null until one is picked. */
	Mission mission;
	/** Places the units of the battle shown in the Unity scene. */
	UnityControlView unityControlView;
	/** The lists of the screen shown in the frame, which the server's reply lines refresh. */
	ArrayList<ArrayAdapter> shownAdapters = new ArrayList<ArrayAdapter>();
	/** For the Friends screen: the friends, those who ask to be friends, and the searched names. */
	ArrayList<Friend> friendList = new ArrayList<Friend>();
	ArrayList<Friend> friendApply = new ArrayList<Friend>();
	ArrayList<String> searchNames = new ArrayList<String>();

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
				else if (msg.what == 1)
					showDrawnCards(msg.arg1);
				else if (msg.what == 6)
					showBattle();
				else if (msg.what == -1)
					new MessageBox2(MainActivity.this, "The server reported a failure").show();
				else if (msg.what == 7)
					showRewards();
				else if (msg.what == 48)
					loadNews();
				else
					refreshLists();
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
				mission = MissionDAO.getMissionsByMapID(mapID).get(0);
				intent.putExtra("Mission", mission);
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
	 * The "Units" button: the grid of the player's cards under the sub-menu, whose buttons filter,
	 * sort and reverse it; a tapped card shows its panel. "Sell" and "Combine" turn the grid into
	 * the sell grid, or the combine grid with the panel's card as the target, and back.
	 */
	public void showUnits(View button) {
		loadBaseCards();
		final View screen = getLayoutInflater().inflate(R.layout.units, null);
		final GridView grid = (GridView) screen.findViewById(R.id.units_GV_cards);
		final GridView targetGrid = (GridView) screen.findViewById(R.id.units_GV_target);
		final FrameLayout panel = (FrameLayout) screen.findViewById(R.id.units_FL_panel);
		final TextView total = (TextView) screen.findViewById(R.id.units_TV_total);
		final TextView total2 = (TextView) screen.findViewById(R.id.units_TV_total2);
		final AllUnitsArrayAdapter units = new AllUnitsArrayAdapter(this, dbdao.imageDAO, new ArrayList<Card>(player.cards), W, H);
		units.setItemSize(5);
		grid.setAdapter(units);
		final Card[] target = { null };
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (grid.getAdapter() instanceof SellCardArrayAdapter)
					((SellCardArrayAdapter) grid.getAdapter()).selectItem(position);
				else if (grid.getAdapter() instanceof CombineCardArrayAdapter)
					((CombineCardArrayAdapter) grid.getAdapter()).selectItem(position);
				else {
					target[0] = units.getItem(position);
					cardPanel(panel, target[0]);
				}
			}
		});
		View.OnClickListener modes = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllUnitsArrayAdapter mode = units;
				targetGrid.setAdapter(null);
				total2.setText("");
				if (v.getId() == R.id.units_btn_sell && !(grid.getAdapter() instanceof SellCardArrayAdapter))
					mode = new SellCardArrayAdapter(MainActivity.this, dbdao.imageDAO, units.getCards(), W, total, H);
				else if (v.getId() == R.id.units_btn_combine && target[0] != null && !(grid.getAdapter() instanceof CombineCardArrayAdapter)) {
					mode = new CombineCardArrayAdapter(MainActivity.this, dbdao.imageDAO, units.getCards(), total, total2, target[0], W, H);
					targetGrid.setAdapter(new CombineTargetCardArrayAdapter(MainActivity.this, dbdao.imageDAO, new ArrayList<Card>(Arrays.asList(target[0])), W, H));
				}
				mode.setItemSize(5);
				grid.setAdapter(mode);
				screen.findViewById(R.id.units_LL_totals).setVisibility(mode == units ? View.GONE : View.VISIBLE);
			}
		};
		screen.findViewById(R.id.units_btn_sell).setOnClickListener(modes);
		screen.findViewById(R.id.units_btn_combine).setOnClickListener(modes);

		final SubMenu_Card menu = (SubMenu_Card) screen.findViewById(R.id.units_SM_menu);
		menu.setCardCapacity(player);
		menu.setLayout(W, H);
		final FilterPopupLayout filter = new FilterPopupLayout(this, W, H);
		filter.setVisibility(View.GONE);
		((FrameLayout) screen).addView(filter);
		menu.getBtn_Filter().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter.setVisibility(View.VISIBLE);
			}
		});
		filter.getCardfilter_btn_OK().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				units.getFilter().filter(filter.getFilterString());
				filter.setVisibility(View.GONE);
			}
		});
		filter.getCardfilter_btn_Clean().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter.setFilterString("");
			}
		});
		final String[] sorts = getResources().getStringArray(R.array.sortby);
		menu.getDropdown().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MainActivity.this).setAdapter(new DropDownArrayAdapter(MainActivity.this, sorts, W, H), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CardComparator.CompareType type = CardComparator.CompareType.values()[which];
						for (AllUnitsArrayAdapter.ShowValue value : AllUnitsArrayAdapter.ShowValue.values())
							if (value.name().equals(type.name()))
								units.setShowValue(value);
						units.sort(units.isReversed(), new CardComparator(type));
						menu.getDropdown().setText(sorts[which]);
					}
				}).show();
			}
		});
		menu.getBtn_order().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				units.setReversed(!units.isReversed());
				units.reverse();
			}
		});
		showScreen(new BackMenuLayout(this), " Units ", screen);
	}

	/**
	 * The "Teams" button: the five lineups of Player.Team side by side, five tiles each, a tab a
	 * lineup with the status rows of its cards. A tile held and dropped on another slot swaps the
	 * two in its lineup; a tapped tile is selected, and its detail button shows the card's panel.
	 */
	public void showTeams(View button) {
		loadBaseCards();
		final View screen = getLayoutInflater().inflate(R.layout.teams, null);
		final HorizontalNoFlingScrollView scroll = (HorizontalNoFlingScrollView) screen.findViewById(R.id.teams_SV_tiles);
		final GridView grid = (GridView) screen.findViewById(R.id.teams_GV_tiles);
		final ListView status = (ListView) screen.findViewById(R.id.teams_LV_status);
		final FrameLayout panel = (FrameLayout) screen.findViewById(R.id.teams_FL_panel);
		final TabFrameLayout tabs = (TabFrameLayout) screen.findViewById(R.id.teams_TF_tabs);
		final ArrayList<Card> slots = new ArrayList<Card>();
		for (int t = 1; t <= 5; t++)
			for (String id : player.Team[t].split("_"))
				slots.add(player.getCardById(Integer.parseInt(id)));
		final StatusTeamUnitsArrayAdapter tiles = new StatusTeamUnitsArrayAdapter(this, slots, W, H);
		grid.setLayoutParams(new LinearLayout.LayoutParams(W * 5, ViewGroup.LayoutParams.WRAP_CONTENT));
		grid.setColumnWidth(W / 5);
		grid.setAdapter(tiles);
		final int[] dragged = { 0 };
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (tiles.isSelecting() && tiles.selected[position])
					tiles.deselectAll();
				else
					tiles.setSelected(position);
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragged[0] = position;
				tiles.setDraggedIndex(position);
				scroll.setScrollingEnabled(false);
				view.startDragAndDrop(null, new ScaledDragShadowBuilder(view, 1.2f), null, 0);
				return true;
			}
		});
		scroll.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				if (event.getAction() == DragEvent.ACTION_DRAG_ENDED)
					scroll.setScrollingEnabled(true);
				return true;
			}
		});
		tiles.setUnitEventListener(new StatusTeamUnitsArrayAdapter.OnUnitEventListener() {
			@Override
			public void onUnitClick(int index) {
				cardPanel(panel, slots.get(index));
			}

			@Override
			public void onSetTeam(int fromIndex, int toIndex) {
				int lineup = dragged[0] / 5;
				String[] ids = player.Team[lineup + 1].split("_");
				String id = ids[fromIndex];
				ids[fromIndex] = ids[toIndex];
				ids[toIndex] = id;
				player.Team[lineup + 1] = TextUtils.join("_", ids);
				Collections.swap(slots, lineup * 5 + fromIndex, lineup * 5 + toIndex);
				tiles.notifyDataSetChanged();
				status.setAdapter(statusRows(slots, lineup));
			}
		});
		tabs(tabs, new String[] { "Team 1", "Team 2", "Team 3", "Team 4" }, new TabFrameLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				scroll.smoothScrollTo(tabIndex * W, 0);
				status.setAdapter(statusRows(slots, tabIndex));
			}
		});
		showScreen(new BackMenuLayout(this), " Teams ", screen);
	}

	/** The status rows of one lineup's five slots, their buttons reaching this activity. */
	private StatusUnitsArrayAdapter statusRows(ArrayList<Card> slots, int lineup) {
		StatusUnitsArrayAdapter rows = new StatusUnitsArrayAdapter(this, dbdao.imageDAO, new ArrayList<Card>(slots.subList(lineup * 5, lineup * 5 + 5)), W, H);
		rows.setUnitEventListener(this);
		return rows;
	}

	/**
	 * The "Evolution" button: the carousel of the player's cards; the card that it turns to shows
	 * its tile, masked when it can't evolve, and the images of its evolutions.
	 */
	public void showEvolution(View button) {
		loadBaseCards();
		final View screen = getLayoutInflater().inflate(R.layout.evolution, null);
		final GridView target = (GridView) screen.findViewById(R.id.evolution_GV_target);
		final RecyclerView evolutions = (RecyclerView) screen.findViewById(R.id.evolution_RV_units);
		evolutions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		ArrayList<BaseCard> bases = new ArrayList<BaseCard>();
		for (Card card : player.cards)
			bases.add(BaseCardDAO.get(card.card_id));
		EvolutionSelectUnitFrameLayout carousel = (EvolutionSelectUnitFrameLayout) screen.findViewById(R.id.evolution_ES_cards);
		carousel.setCards(bases);
		carousel.init();
		EvolutionSelectUnitFrameLayout.OnEventEistener onTarget = new EvolutionSelectUnitFrameLayout.OnEventEistener() {
			@Override
			public void onTarget(int position) {
				Card card = player.cards.get(position);
				target.setAdapter(new EvolutionTargetCardArrayAdapter(MainActivity.this, dbdao.imageDAO, new ArrayList<Card>(Arrays.asList(card)), W, H));
				ArrayList<Card> units = new ArrayList<Card>();
				for (BaseCard base : card.getEvolutionCard(MainActivity.this))
					units.add(new Card(MainActivity.this, base.getCard_no()));
				evolutions.setAdapter(new EvolutionUnitsRecycleAdapter(units));
			}
		};
		carousel.setOnEventEistener(onTarget);
		onTarget.onTarget(0);
		showScreen(new BackMenuLayout(this), " Evolution ", screen);
	}

	/**
	 * Fills in the player's cards from their base cards in the database, each once, while its
	 * card_no is empty: the Login line gives only a card's own values (Card.getSubBaseCardInfo
	 * keeps them).
	 */
	private void loadBaseCards() {
		for (Card card : player.cards)
			if (card.card_no.isEmpty())
				card.getSubBaseCardInfo(this, card.card_id);
	}

	/**
	 * Shows a card in a screen's panel frame: the card itself, the pentagon of its five stats and
	 * their values over their polygon, the skills that it has among all, and the utilization
	 * rewards that it has reached. The frame's first card makes the panel; each later card is set
	 * on the same one, so that one CardLayoutClass runs its border loop.
	 */
	void cardPanel(FrameLayout frame, Card card) {
		if (frame.getChildCount() == 0) {
			frame.addView(getLayoutInflater().inflate(R.layout.cardpanel, null));
			GlobalFunction.ScaleAllTextView(getResources(), (ViewGroup) frame.findViewById(R.id.cardpanel_CL_card), W, H);
		}
		CardLayoutClass cardLayout = (CardLayoutClass) frame.findViewById(R.id.cardpanel_CL_card);
		cardLayout.setCard(this, card);
		cardLayout.adjustLayoutSize(card);
		PlayerCardPentagon pentagon = (PlayerCardPentagon) frame.findViewById(R.id.cardpanel_PCP_stats);
		pentagon.init(W, card);
		// A panel shown before has its surface, which init's callback does not draw on again.
		if (pentagon.getHolder().getSurface() != null && pentagon.getHolder().getSurface().isValid())
			pentagon.draw();
		LinearLayout values = (LinearLayout) frame.findViewById(R.id.cardpanel_LL_values);
		values.removeAllViews();
		values.setBackground(new PolygonalDrwable(card));
		String[] names = { "ATK", "Armor", "Ammo", "Defense", "HP" };
		long[] stats = { (long) card.atk, card.armor, card.ammo, card.defense, card.hp };
		for (int i = 0; i < names.length; i++)
			values.addView(new ValueList(this, names[i], stats[i]));
		((GridView) frame.findViewById(R.id.cardpanel_GV_skills)).setAdapter(
				new UnitDetailSkillListArrayAdapter(this, new ArrayList<Integer>(), homeCardSkillIconArray(card), W / 16));
		((ListView) frame.findViewById(R.id.cardpanel_LV_utilization)).setAdapter(
				new UnitDetailUtilizationListArrayAdapter(this, card.getUtilizationArrayList(), card.getUtilizationArrayLv(), card.Utilization, W / 2));
	}

	/**
	 * The Draw line (handler code 1): the last count cards of the player's, fading in one after
	 * another; a tap shows them all at once.
	 */
	void showDrawnCards(int count) {
		GridView grid = new GridView(this);
		grid.setNumColumns(5);
		final DrawResultArrayAdapter drawn = new DrawResultArrayAdapter(this, dbdao.imageDAO,
				new ArrayList<Card>(player.cards.subList(player.cards.size() - count, player.cards.size())), W, H);
		drawn.setItemSize(5);
		grid.setAdapter(drawn);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawn.stopAnimation();
			}
		});
		showScreen(new BackMenuLayout(this), " Draw ", grid);
	}

	/**
	 * Shown when the server starts a battle (BStart, handler code 6): a controller for each card
	 * of the current team, two to a row, along the bottom of the frame where the weapon and item
	 * pages open; an image tile for each enemy, the cards that the picked mission's AppearUnit
	 * names at its UnitLevel, along the top; and both sides placed in the Unity scene. Each card is
	 * set up for battle with its passive statuses. A self-targeting pick marks the team's units as
	 * the ones to pick from.
	 */
	void showBattle() {
		FrameLayout frame = (FrameLayout) findViewById(R.id.main_FL_main);
		int w = frame.getWidth(), h = frame.getHeight();
		int viewWidth = w / 2, viewHeight = (int) (h * 0.4468f) / 3;
		loadBaseCards();
		ArrayList<Card> team = new ArrayList<Card>();
		for (String id : player.Team[player.CurTeam].split("_"))
			if (!id.equals("0"))
				team.add(player.getCardById(Integer.parseInt(id)));
		final Battle_CustomControllerLayout[] controllers = new Battle_CustomControllerLayout[team.size()];
		boolean[] pickUnit = new boolean[6];
		final TutorialPopup tutorialPopup = new TutorialPopup(this, W, H);
		final TutorialCircle tutorialCircle = new TutorialCircle(this, W, H);
		Battle_CustomControllerLayout.OnBattleCLEventListener listener = new Battle_CustomControllerLayout.OnBattleCLEventListener() {
			@Override
			public void onPickingSelfUnit(Skill pickedWeapon) {
				for (Battle_CustomControllerLayout controller : controllers)
					controller.setSelecting();
			}

			@Override
			public void onPickingSelfUnit(Item pickedWeapon) {
				for (Battle_CustomControllerLayout controller : controllers)
					controller.setSelecting();
			}

			@Override
			public void onTutorialSelWeapon() {
				for (Battle_CustomControllerLayout controller : controllers)
					controller.setInTutorial(false);
				onCloseTutorialPopup();
			}

			@Override
			public void onCloseTutorialPopup() {
				tutorialPopup.dismiss();
				tutorialCircle.stopAnimate();
				tutorialCircle.setVisibility(View.GONE);
			}
		};
		for (int i = 0; i < controllers.length; i++) {
			Card card = team.get(i);
			card.initializeBattle();
			card.setPassiveStatus();
			controllers[i] = new Battle_CustomControllerLayout(this);
			controllers[i].onFinishInflate();
			controllers[i].setW(w);
			controllers[i].setH(h);
			controllers[i].setViewWidth(viewWidth);
			controllers[i].setViewHeight(viewHeight);
			controllers[i].setBattle_CL(controllers);
			controllers[i].setPickUnit(pickUnit);
			controllers[i].setOnBattlCLEventListener(listener);
			controllers[i].setCard(card);
			controllers[i].setValue();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = i % 2 * viewWidth;
			params.topMargin = h - (3 - i / 2) * viewHeight;
			controllers[i].setLayoutParams(params);
		}
		ArrayList<BattleEnemy> enemies = new ArrayList<BattleEnemy>();
		LinearLayout enemyRow = new LinearLayout(this);
		if (mission != null)
			for (String card_no : mission.getAppearUnit().split("_"))
				if (!card_no.isEmpty()) {
					BattleEnemy enemy = new BattleEnemy(this, card_no, mission.getUnitLevel());
					enemies.add(enemy);
					Battle_CustomImageLayout tile = new Battle_CustomImageLayout(this);
					tile.onFinishInflate();
					tile.setBattle_IMG_TV_name(enemy.name);
					tile.setBattle_IMG_TV_hp(enemy.currentHP + "/" + enemy.MaxHP);
					Image image = ImageDAO.getByName(card_no);
					if (image != null)
						tile.getBattle_IMG_IV_img().setImageBitmap(image.getImg());
					enemyRow.addView(tile);
				}
		View[] parts = Arrays.copyOf(controllers, controllers.length + 1, View[].class);
		parts[controllers.length] = enemyRow;
		showScreen(new BackMenuLayout(this), " Battle ", parts);
		unityControlView = new UnityControlView(this, w, h, new Rect(0, 0, w, h), w / 12, controllers);
		unityControlView.initPlayerUnitSprite();
		unityControlView.initEnemyUnitSprite(enemies);
		// Short of the story map's tutorial step, the battle starts with its tutorial: the popup
		// says to swipe right for weapons and the circle marks the first unit, until the swipe or
		// the weapon pick closes them.
		if (player.tutorialStep < 8 && controllers.length > 0) {
			for (Battle_CustomControllerLayout controller : controllers)
				controller.setInTutorial(true);
			frame.addView(tutorialCircle);
			tutorialCircle.setPositionByView(controllers[0]);
			tutorialPopup.setString(getString(R.string.tutorial_weapon));
			tutorialPopup.setOnTouchCallBack(new TutorialPopup.OnTouchCallBack() {
				@Override
				public void onTouchToMain() {
					// The battle goes on under the popup.
				}
			});
			tutorialPopup.show();
		}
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
		shownAdapters.clear();
	}

	/**
	 * Sends one command line to the game server through ClientSocket's socket, as
	 * FriendArrayAdapter sends its commands: the verb, then the number in angle brackets.
	 */
	void sendCommand(String verb, int number) {
		try {
			PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(clientSocket.socket.getOutputStream())), true);
			output.println(verb + "<" + number + ">");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the friends list for the Friends screen, then redraws the lists shown. The friends'
	 * and searched players' leader cards come with their base card's number only, so they first
	 * take their name, image and skills from the base card.
	 */
	void refreshLists() {
		for (ArrayList<Friend> list : Arrays.asList(friends, searchfriends))
			for (Friend fd : list)
				for (Card card : fd.cards)
					if (card.card_no.isEmpty())
						card.getSubBaseCardInfo(this, card.card_id);
		friendList.clear();
		friendApply.clear();
		for (Friend fd : friends)
			(fd.Asking == 0 ? friendList : friendApply).add(fd);
		searchNames.clear();
		for (Friend fd : searchfriends)
			searchNames.add(fd.name);
		for (ArrayAdapter adapter : shownAdapters)
			adapter.notifyDataSetChanged();
	}

	/** Reads the stored news into the player, then redraws the lists shown. */
	void loadNews() {
		player.newsMessages.clear();
		player.newsMessages.addAll(dbdao.newsDAO.getAll());
		refreshLists();
	}

	/**
	 * Two pages under TabFrameMissionLayout's two tabs, named names; a tab shows its page, and
	 * onTab, when given, hears it too. The first tab is picked.
	 */
	private LinearLayout tabbed(String[] names, final View[] pages, final TabFrameMissionLayout.OnTabEventListener onTab) {
		FrameLayout content = new FrameLayout(this);
		for (View page : pages)
			content.addView(page);
		TabFrameMissionLayout tabs = new TabFrameMissionLayout(this);
		((Button) tabs.findViewById(R.id.tabMissionLayout_tab1)).setText(names[0]);
		((Button) tabs.findViewById(R.id.tabMissionLayout_tab2)).setText(names[1]);
		tabs.setOnTabEventListener(new TabFrameMissionLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				for (int i = 0; i < pages.length; i++)
					pages[i].setVisibility(i == tabIndex ? View.VISIBLE : View.GONE);
				if (onTab != null)
					onTab.onTabClick(tabIndex);
			}
		});
		tabs.findViewById(R.id.tabMissionLayout_tab1).performClick();
		return column(content, tabs);
	}

	/** The "Summon" button: the summon banners; a touch on one asks the server to draw from it. */
	public void showSummon(View button) {
		SummonArrayAdapter adapter = new SummonArrayAdapter(this, summons, W, H);
		adapter.setSummonListener(new SummonArrayAdapter.OnSummonListener() {
			@Override
			public void onTouch(ArrayAdapter SAA, int position) {
				sendCommand("Draw", summons.get(position).getID());
			}
		});
		showScreen(new BackMenuLayout(this), " Summon ", list(adapter));
		shownAdapters.add(adapter);
	}

	/**
	 * The "Inbox" button: the player's messages, whose gifts a claim asks for, and the news, one
	 * tab each. The news are marked read once their tab has shown them.
	 */
	public void showInbox(View button) {
		loadNews();
		InboxMessageArrayAdapter messages = new InboxMessageArrayAdapter(this, player.inboxMessages, dbdao, W, H);
		messages.setUnitEventListener(new InboxMessageArrayAdapter.InboxMsgEventListener() {
			@Override
			public void onClaim(ArrayAdapter adapter, int position) {
				sendCommand("ClaimInboxMsg", player.inboxMessages.get(position).getId());
			}
		});
		InboxNewsArrayAdapter news = new InboxNewsArrayAdapter(this, player.newsMessages, W, H);
		showScreen(new BackMenuLayout(this), " Inbox ", tabbed(new String[] { "Messages", "News" },
				new View[] { list(messages), list(news) }, new TabFrameMissionLayout.OnTabEventListener() {
					@Override
					public void onTabClick(int tabIndex) {
						if (tabIndex == 1)
							dbdao.newsDAO.readAll();
					}
				}));
		shownAdapters.addAll(Arrays.asList(messages, news));
	}

	/**
	 * The "Missions" button: the daily and record missions, whose rewards a claim asks for, on one
	 * tab, and the events on the other.
	 */
	public void showMissions(View button) {
		DailyMissionArrayAdapter daily = new DailyMissionArrayAdapter(this, player.dailyMissions, dbdao, W, H);
		daily.setUnitEventListener(new DailyMissionArrayAdapter.InboxMsgEventListener() {
			@Override
			public void onClaim(ArrayAdapter adapter, int position) {
				sendCommand("dailymissionclaim", player.dailyMissions.get(position).getId());
			}
		});
		RecordMissionArrayAdapter record = new RecordMissionArrayAdapter(this, player.recordMissions, dbdao, W, H);
		record.setUnitEventListener(new RecordMissionArrayAdapter.InboxMsgEventListener() {
			@Override
			public void onClaim(ArrayAdapter adapter, int position) {
				sendCommand("recordmissionclaim", player.recordMissions.get(position).getId());
			}
		});
		EventListArrayAdapter eventList = new EventListArrayAdapter(this, events, W, H);
		showScreen(new BackMenuLayout(this), " Missions ", tabbed(new String[] { "Missions", "Events" },
				new View[] { column(list(daily), list(record)), list(eventList) }, null));
		shownAdapters.addAll(Arrays.asList(daily, record, eventList));
	}

	/**
	 * The "Friends" button: the friends, with their leader card's skill, whose leader card a touch
	 * shows in the card panel below; those who ask to be friends, whom a touch accepts or denies,
	 * with room for two; and the searched players, with their names and four commands.
	 */
	public void showFriends(View button) {
		refreshLists();
		FriendListArrayAdapter list = new FriendListArrayAdapter(this, dbdao.imageDAO, friendList, W, H);
		final FrameLayout panel = new FrameLayout(this);
		panel.setVisibility(View.GONE);
		list.setFriendListListener(new FriendListArrayAdapter.OnFriendListListener() {
			@Override
			public void onTouch(ArrayAdapter adapter, int friendIndex) {
				cardPanel(panel, friendList.get(friendIndex).cards.get(0));
				panel.setVisibility(View.VISIBLE);
			}
		});
		FriendApplyArrayAdapter apply = new FriendApplyArrayAdapter(this, dbdao.imageDAO, friendApply, W, H);
		apply.setFriendApplyListener(new FriendApplyArrayAdapter.OnFriendApplyListener() {
			@Override
			public void onAccept(ArrayAdapter adapter, int friendID) {
				sendCommand("AcceptFd", friendID);
			}

			@Override
			public void onDeny(ArrayAdapter adapter, int friendID) {
				sendCommand("RejectFd", friendID);
			}
		});
		FriendArrayAdapter search = new FriendArrayAdapter(this, searchNames, searchfriends, clientSocket, true);
		ListView requests = list(apply);
		showScreen(new BackMenuLayout(this), " Friends ", weigh(column(list(list), requests, list(search), panel), 2, requests, panel));
		shownAdapters.addAll(Arrays.asList(list, apply, search));
	}

	/**
	 * Shown when the BEnd line arrives: the current team's cards, before the battle and after it
	 * (RewardArrayAdapter), the items dropped (ItemRewardArrayAdapter), and the coins, medals,
	 * materials, skills, commander skills and blueprints (MaterialItemRewardArrayAdapter), under a
	 * pulsing title whose stroke lets AnimationHelper's colours show.
	 */
	void showRewards() {
		loadStock();
		ArrayList<Card> before = new ArrayList<Card>();
		ArrayList<Card> after = new ArrayList<Card>();
		for (String id : player.Team[player.CurTeam].split("_"))
			for (Card card : battleResult.CardList)
				if (card.id == Integer.parseInt(id)) {
					Card old = player.getCardById(card.id);
					card.utilization_list = old.utilization_list;
					card.utilization_lv = old.utilization_lv;
					before.add(old);
					after.add(card);
				}
		RewardArrayAdapter cards = new RewardArrayAdapter(this, new String[before.size()], after.toArray(new Card[0]), before.toArray(new Card[0]), W, H);
		ArrayList<String> itemNames = new ArrayList<String>();
		for (Item drop : battleResult.itemList) {
			drop.getItemInfoById(this, drop.getId());
			itemNames.add(drop.getName());
		}
		ArrayList<String> drops = new ArrayList<String>();
		if (battleResult.Gold > 0)
			drops.add("Coins|" + battleResult.Gold + "|Coin");
		if (battleResult.dDiamond > 0)
			drops.add("Medals|" + battleResult.dDiamond + "|Medal");
		for (Material drop : battleResult.materialList) {
			drop.getMaterialInfoById(this, drop.getId());
			drops.add(drop.getName() + "|" + drop.getQuantity() + "|" + drop.getImg());
		}
		for (SkillFree drop : battleResult.skillFreeList) {
			drop.getSkillInfoById(this, drop.getId());
			drops.add(drop.getName() + "|" + drop.getQuantity() + "|" + drop.getImg());
		}
		for (Commander_Skill drop : battleResult.CSList) {
			drop.getCSkillInfoById(this, drop.getId());
			drops.add(drop.getName() + "|" + drop.getQuantity() + "|" + drop.getImg());
		}
		for (String productID : battleResult.BPString.split("_"))
			if (!productID.isEmpty()) {
				BluePrint blueprint = dbdao.bluePrintDAO.getByProductID(productID);
				drops.add("BP_" + blueprint.getProduct_name() + "|1|" + blueprint.getImg());
			}
		StrokeTextView title = new StrokeTextView(this);
		title.setText("Victory");
		title.setStroke(2 * getResources().getDisplayMetrics().density, Color.BLACK, Paint.Join.ROUND, 10);
		title.setGravity(Gravity.CENTER);
		showScreen(new BackMenuLayout(this), " Rewards ", column(title, list(cards), list(new ItemRewardArrayAdapter(this, itemNames, battleResult.itemList)),
				list(new MaterialItemRewardArrayAdapter(this, drops, W, H))));
		AnimationHelper.overLoadAnimation(title, 500, 1.5f);
	}

	/**
	 * The three buttons of a status row on the team screen (StatusUnitsArrayAdapter), with the
	 * row's adapter and position. Strengthen shows the combine grid over the player's cards with
	 * the row's card as the target.
	 */
	@Override
	public void onUnitStengthen(ArrayAdapter adapter, int position) {
		Card card = (Card) adapter.getItem(position);
		TextView total = new TextView(this), total2 = new TextView(this);
		final CombineCardArrayAdapter combine = new CombineCardArrayAdapter(this, dbdao.imageDAO, new ArrayList<Card>(player.cards), total, total2, card, W, H);
		combine.setItemSize(5);
		GridView grid = grid(combine);
		grid.setNumColumns(3);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				combine.selectItem(position);
			}
		});
		GridView target = grid(new CombineTargetCardArrayAdapter(this, dbdao.imageDAO, new ArrayList<Card>(Arrays.asList(card)), W, H));
		target.setNumColumns(1);
		showScreen(new BackMenuLayout(this), " Strengthen ", column(target, total, total2, grid));
	}

	/**
	 * The "Inventory" button: the player's items, free skills, materials and commander skills,
	 * a tab each. The commander-skill slots start with the empty box, and mask the skills that
	 * CSkillStr holds (their ids, 0 for a free slot).
	 */
	public void showInventory(View button) {
		loadStock();
		ArrayList<Commander_Skill> slots = new ArrayList<Commander_Skill>();
		slots.add(new Commander_Skill());
		boolean[] equipped = new boolean[player.CSkills.size()];
		List<String> inUse = Arrays.asList(player.CSkillStr.split("_"));
		for (int i = 0; i < equipped.length; i++) {
			slots.add(player.CSkills.get(i));
			equipped[i] = inUse.contains("" + player.CSkills.get(i).getId());
		}
		showScreen(new BackMenuLayout(this), " Inventory ", tabbedPages(new String[] { "Items", "Skills", "Materials", "Commander" },
				grid(new ItemStatusArrayAdapter(this, player.items, W, H)), grid(new SkillFreeStatusArrayAdapter(this, player.skills, W, H)),
				grid(new MaterialStatusArrayAdapter(this, player.materials, W, H)), grid(new CommanderSkillArrayAdapter(this, slots, equipped, W, H))));
	}

	/**
	 * The "Shop": for items, materials, free skills and commander skills, a tab each with the
	 * database's stock to buy and the player's to sell, as tiles and, but for materials, as
	 * lists whose tapped row is selected. Under them the medal packs, none here: they come from
	 * the store's product list, and take only the height that they fill.
	 */
	public void showShop(View button) {
		loadStock();
		ArrayList<Item> items = new ArrayList<Item>(dbdao.itemDAO.getAll());
		ArrayList<Skill> skills = new ArrayList<Skill>(dbdao.skillDAO.getAllFreeSkill());
		ArrayList<Commander_Skill> cSkills = new ArrayList<Commander_Skill>(dbdao.commander_skillDAO.getAll());
		GridView medals = grid(new MedalShopArrayAdapter(this, new ArrayList<Medal>(), W, H));
		final ShopItemListArrayAdapter itemList = new ShopItemListArrayAdapter(this, names(items), items, player.items);
		final ShopItemSellListArrayAdapter itemSellList = new ShopItemSellListArrayAdapter(this, names(player.items), player.items);
		final ShopSkillListArrayAdapter skillList = new ShopSkillListArrayAdapter(this, names(skills), skills, player.skills);
		final ShopSkillSellListArrayAdapter skillSellList = new ShopSkillSellListArrayAdapter(this, names(player.skills), player.skills);
		final ShopCSkillListArrayAdapter cSkillList = new ShopCSkillListArrayAdapter(this, names(cSkills), cSkills, player.CSkills);
		final ShopCSkillSellListArrayAdapter cSkillSellList = new ShopCSkillSellListArrayAdapter(this, names(player.CSkills), player.CSkills);
		showScreen(new BackMenuLayout(this), " Shop ", column(tabbedPages(new String[] { "Items", "Materials", "Skills", "Commander" },
				shopPage(grid(new ItemShopStatusArrayAdapter(this, items, player.items, W, H)), grid(new ItemShopSellStatusArrayAdapter(this, player.items, W, H)),
						selectList(itemList, itemList::setSelectedItem), selectList(itemSellList, itemSellList::setSelectedItem)),
				column(grid(new MaterialShopStatusArrayAdapter(this, new ArrayList<Material>(dbdao.materialDAO.getAll()), player.materials, W, H)),
						grid(new MaterialShopSellStatusArrayAdapter(this, player.materials, W, H))),
				shopPage(grid(new SkillFreeShopStatusArrayAdapter(this, skills, player.skills, W, H)), grid(new SkillFreeShopSellStatusArrayAdapter(this, player.skills, W, H)),
						selectList(skillList, skillList::setSelectedSkill), selectList(skillSellList, skillSellList::setSelectedSkill)),
				shopPage(grid(new CommanderSkillShopArrayAdapter(this, cSkills, player.CSkills, W, H)), grid(new CommanderSkillShopSellArrayAdapter(this, player.CSkills, W, H)),
						selectList(cSkillList, cSkillList::setSelectedCSkill), selectList(cSkillSellList, cSkillSellList::setSelectedSkill))),
				medals));
		medals.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** A shop tab's page: its buy and sell tiles, first, take twice the height of its lists, so that a whole tile shows. */
	private LinearLayout shopPage(View... views) {
		return weigh(column(views), 2, views[0], views[1]);
	}

	/** column, in which the views take weight shares each of the height that is left. */
	private static LinearLayout weigh(LinearLayout column, float weight, View... views) {
		for (View view : views)
			((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
		return column;
	}

	private static ArrayList<String> names(List<? extends Manufacturable> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (Manufacturable m : list)
			names.add(m.getName());
		return names;
	}

	/** A list over adapter whose tapped row select marks, and which then shows it highlighted. */
	private ListView selectList(final ArrayAdapter<?> adapter, final IntConsumer select) {
		ListView list = list(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select.accept(position);
				adapter.notifyDataSetChanged();
			}
		});
		return list;
	}

	/**
	 * A status row's Equip button: the card's items as tiles with the add tile, which shows the
	 * add list and the manage list, each under its own load label; then the card's items, of which
	 * a tapped one goes back to the stock, and the player's, of which a tapped one that the card
	 * can carry goes onto the card, with their counts. After each tap the card's items are rebuilt
	 * from its strings, and the tiles and the load label follow them.
	 */
	@Override
	public void onUnitEquip(ArrayAdapter adapter, int position) {
		final Card card = (Card) adapter.getItem(position);
		final TextView load = loadLabel(card);
		ArrayList<Item> tiles = new ArrayList<Item>(card.ItemList);
		tiles.add(new Item());
		final EquipItemArrayAdapter equip = new EquipItemArrayAdapter(this, tiles, card, load, W, H);
		equip.setEquipItemAddListener(new EquipItemArrayAdapter.OnEquipItemAddListener() {
			@Override
			public void onItemAdd(ArrayAdapter arrayAdapter) {
				ArrayList<Item> manage = new ArrayList<Item>(player.items);
				Item remove = new Item();
				remove.setId(-1);
				manage.add(0, remove);
				TextView load = loadLabel(card), manageLoad = loadLabel(card);
				showScreen(new BackMenuLayout(MainActivity.this), " Add equipment ", column(load, grid(new EquipItemAddArrayAdapter(MainActivity.this, player.items, card, load, W, H)),
						manageLoad, grid(new EquipItemManageArrayAdapter(MainActivity.this, manage, card, manageLoad, W, H))));
			}
		});
		final Runnable refresh = new Runnable() {
			@Override
			public void run() {
				card.ConstructEquipItemList(MainActivity.this);
				equip.clear();
				equip.addAll(card.ItemList);
				equip.add(new Item());
				load.setText(card.currentLoad + "/" + card.capacity);
			}
		};
		final ItemEquipStatusArrayAdapter onCard = new ItemEquipStatusArrayAdapter(this, new ArrayList<Item>(card.ItemList), card, W, H, ItemEquipStatusArrayAdapter.Type.EQUIPPED);
		GridView onCardGrid = grid(onCard), stockGrid = grid(new ItemEquipStatusArrayAdapter(this, player.items, card, W, H, ItemEquipStatusArrayAdapter.Type.INSTOCK));
		onCardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onCard.removeItem(onCard.getItem(position));
				refresh.run();
			}
		});
		stockGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (player.items.get(position).isEquippableBy(card.type_id))
					onCard.addItem(player.items.get(position));
				refresh.run();
			}
		});
		showScreen(new BackMenuLayout(this), " Equipment ", column(load, grid(equip), onCardGrid, stockGrid));
	}

	/**
	 * A status row's Skill button: the card's skills as tiles with the add tile, which shows the
	 * add list and the manage list, each under its own load label, and the player's free skills,
	 * greyed out where the card can't use them.
	 */
	@Override
	public void onUnitSkill(ArrayAdapter adapter, int position) {
		final Card card = (Card) adapter.getItem(position);
		TextView load = loadLabel(card);
		ArrayList<Skill> tiles = new ArrayList<Skill>(card.SkillList);
		tiles.add(new Skill());
		EquipSkillArrayAdapter equip = new EquipSkillArrayAdapter(this, tiles, card, load, W, H);
		equip.setequipskillAddListener(new EquipSkillArrayAdapter.OnequipskillAddListener() {
			@Override
			public void onSkillAdd(ArrayAdapter<Skill> ad) {
				ArrayList<Integer> free = new ArrayList<Integer>();
				for (SkillFree skill : player.skills)
					free.add(skill.getAvailableQty());
				ArrayList<Skill> manage = new ArrayList<Skill>(card.SkillList);
				Skill remove = new Skill();
				remove.setId(-1);
				manage.add(remove);
				TextView load = loadLabel(card), manageLoad = loadLabel(card);
				showScreen(new BackMenuLayout(MainActivity.this), " Add skills ", column(load,
						grid(new EquipSkillAddArrayAdapter(MainActivity.this, new ArrayList<Skill>(player.skills), free, card, load, W, H)),
						manageLoad, grid(new EquipSkillManageArrayAdapter(MainActivity.this, manage, card, manageLoad, W, H))));
			}
		});
		showScreen(new BackMenuLayout(this), " Skills ", column(load, grid(equip), grid(new SkillFreeEquipStatusArrayAdapter(this, player.skills, card, W, H))));
	}

	/** The card's load against its capacity, which the equipment lists rewrite. */
	private TextView loadLabel(Card card) {
		loadStock();
		TextView load = new TextView(this);
		load.setText(card.currentLoad + "/" + card.capacity);
		return load;
	}

	/** A two-column grid over adapter. */
	private GridView grid(ListAdapter adapter) {
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		grid.setAdapter(adapter);
		return grid;
	}

	/**
	 * The "Tactical points" button: the point types of the main type whose tab is chosen, with the
	 * player's available points to spend, named, above them; below, the changes that are pending.
	 */
	public void showTacticalPoints(View button) {
		final TextView avPoint = new TextView(this);
		avPoint.setText("" + player.Available_Point);
		final ListView confirm = new ListView(this);
		final int[] mainType = { 1 };
		final TacticalTypeArrayAdapter adapter = new TacticalTypeArrayAdapter(this, tacticalTypes(1), player.getTPByType(1), avPoint, W, H);
		adapter.setOnTacticalPointEventListener(new TacticalTypeArrayAdapter.OnTacticalPointEventListener() {
			@Override
			public void onTypeClick(ArrayAdapter a, int position) {
				confirm.setAdapter(new TPConfirmArrayAdapter(MainActivity.this, adapter.getAddedValueTypes(), mainType[0], W, H));
			}
		});
		ListView types = new ListView(this);
		types.setAdapter(adapter);
		TextView poolName = new TextView(this);
		poolName.setText("Points to spend:");
		showScreen(new BackMenuLayout(this), " Tactical points ", column(tabs(new TabFrameLayout(this), null, new TabFrameLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				mainType[0] = tabIndex + 1;
				adapter.updateData(tacticalTypes(mainType[0]), player.getTPByType(mainType[0]), mainType[0]);
				confirm.setAdapter(null);
			}
		}), poolName, avPoint, types, confirm));
	}

	/**
	 * The rows of a main type's tactical points: the main type, then its sub-types by their type
	 * ids (101, 102, ... for vehicles), named as Card names them, or by the id where no name is.
	 */
	private ArrayList<String> tacticalTypes(int mainType) {
		int[] names = { R.string.vehicle, R.string.aircraft, R.string.infantry, R.string.support };
		ArrayList<String> types = new ArrayList<String>();
		types.add(getString(names[mainType - 1]));
		for (int k = 1; k < player.getTPByType(mainType).size(); k++) {
			int name = GlobalFunction.getResId("t" + (mainType * 100 + k), R.string.class);
			types.add(name > 0 ? getString(name) : "" + (mainType * 100 + k));
		}
		return types;
	}

	/**
	 * The "Factory" button: a tab for each CraftType with the recipes of the blueprints that the
	 * player has acquired (AcquiredBP holds their product ids). A tapped recipe shows its
	 * materials against the player's stock, and the batch that the "Batch +1" button sets.
	 */
	public void showFactory(View button) {
		loadStock();
		View[] pages = new View[CraftType.values().length];
		for (CraftType type : CraftType.values())
			pages[type.ordinal()] = factoryPage(type);
		showScreen(new BackMenuLayout(this), " Factory ", tabbedPages(new String[] { "Units", "Items", "Skills", "Commander" }, pages));
	}

	private View factoryPage(final CraftType type) {
		final ArrayList<Manufacturable> recipes = new ArrayList<Manufacturable>();
		final ArrayList<BluePrint> blueprints = new ArrayList<BluePrint>();
		ArrayList<String> bpRows = new ArrayList<String>();
		for (String productId : player.AcquiredBP) {
			Manufacturable product = productId.startsWith("cs") ? Commander_SkillDAO.getBySkillNo(this, productId)
					: productId.startsWith("c") ? BaseCardDAO.get(this, productId)
					: productId.startsWith("i") ? ItemDAO.getByItemNo(this, productId) : SkillDAO.getBySkillNo(this, productId);
			CraftType productType = product instanceof Commander_Skill ? CraftType.COMMANDERSKILL
					: product instanceof BaseCard ? CraftType.UNIT : product instanceof Item ? CraftType.ITEM : CraftType.SKILL;
			if (productType == type) {
				BluePrint bp = BluePrintDAO.getByProductID(this, productId);
				product.product_id = productId;
				product.instock = player.getOnHandStock(productId);
				recipes.add(product);
				blueprints.add(bp);
				bpRows.add(bp.getProduct_name() + "|" + bp.getMax_make() + "|" + bp.getImg());
			}
		}
		final LinearLayout recipe = new LinearLayout(this);
		recipe.setOrientation(LinearLayout.VERTICAL);
		final CraftItemBPArrayAdapter bpAdapter = new CraftItemBPArrayAdapter(this, bpRows);
		ListView recipeList = list(new ManufacturingArrayAdapter(this, recipes, type, W, H));
		recipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bpAdapter.setSelectedItem(position);
				bpAdapter.notifyDataSetChanged();
				showRecipe(recipe, blueprints.get(position));
			}
		});
		if (type != CraftType.UNIT)
			return weigh(column(recipeList, list(bpAdapter), recipe), 2, recipe);
		String[] cards = new String[player.cards.size()];
		for (int i = 0; i < cards.length; i++) {
			BaseCard card = BaseCardDAO.get(player.cards.get(i).card_id);
			cards[i] = player.cards.get(i).id + "|" + card.getName() + "|" + card.getImg();
		}
		CustomArrayAdapter cardAdapter = new CustomArrayAdapter(this, cards);
		cardAdapter.SetTeam(player.Team[player.CurTeam]);
		return weigh(column(recipeList, list(bpAdapter), recipe, list(cardAdapter)), 2, recipe);
	}

	/** Shows in recipe the blueprint's materials, needed and in stock, for a batch of one, and the button that raises the batch. */
	private void showRecipe(final LinearLayout recipe, BluePrint bp) {
		final ArrayList<Material> materials = new ArrayList<Material>();
		final ArrayList<Integer> stocks = new ArrayList<Integer>();
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < bp.getMaterialID().size(); i++) {
			Material material = MaterialDAO.get(this, bp.getMaterialID().get(i));
			material.setQuantity(bp.getMaterialQty().get(i));
			materials.add(material);
			stocks.add(player.getOnHandStock(material.getMaterial_no()));
			rows.add(material.getName() + "|" + material.getQuantity() + "|" + material.getMaterial_no());
		}
		final CraftItemMaterialArrayAdapter rowAdapter = new CraftItemMaterialArrayAdapter(this, rows, player.materials, 1);
		final ListView confirm = list(new ManufacturingConfirmArrayAdapter(this, materials, stocks, 1, W, H));
		Button batch = new Button(this);
		batch.setText("Batch +1");
		batch.setOnClickListener(new View.OnClickListener() {
			int qty = 1;

			@Override
			public void onClick(View v) {
				qty++;
				rowAdapter.setQty(qty);
				confirm.setAdapter(new ManufacturingConfirmArrayAdapter(MainActivity.this, materials, stocks, qty, W, H));
			}
		});
		recipe.removeAllViews();
		recipe.addView(column(list(new ManufacturingMaterialArrayAdapter(this, materials, stocks, W, H)), list(rowAdapter), batch, confirm),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Fills the player's cards, items, skills, commander skills and materials, of which the Login
	 * line gives only the ids, counts and the cards' own values, from the database.
	 */
	void loadStock() {
		loadBaseCards();
		for (Item item : player.items)
			item.getItemInfoById(this, item.getId());
		for (SkillFree skill : player.skills)
			skill.getSkillInfoById(this, skill.getId());
		for (Commander_Skill skill : player.CSkills)
			skill.getCSkillInfoById(this, skill.getId());
		for (Material material : player.materials)
			material.getMaterialInfoById(this, material.getId());
	}

	/**
	 * The TabFrameLayout tabs, its tabs named by names (null keeps the layout's) and heard by
	 * listener, with the first tab picked. The tabs overlap by half, so each name stands in the
	 * middle of the half of its tab that the tabs in front leave showing: left of the picked tab
	 * the left half, right of it the right half.
	 */
	private TabFrameLayout tabs(final TabFrameLayout tabs, String[] names, final TabFrameLayout.OnTabEventListener listener) {
		for (int i = 0; names != null && i < names.length; i++)
			((Button) tabs.findViewById(GlobalFunction.getResId("tabLayout_tab" + (i + 1), R.id.class))).setText(names[i]);
		tabs.setOnTabEventListener(new TabFrameLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				for (int i = 0; i < 4; i++) {
					View tab = tabs.findViewById(GlobalFunction.getResId("tabLayout_tab" + (i + 1), R.id.class));
					int half = tab.getLayoutParams().width / 2;
					tab.setPadding(i > tabIndex ? half : 0, 0, i < tabIndex ? half : 0, 0);
				}
				listener.onTabClick(tabIndex);
			}
		});
		tabs.findViewById(R.id.tabLayout_tab1).performClick();
		return tabs;
	}

	/** Tabs named by names over pages, of which the chosen tab's page shows, the first at start. */
	private LinearLayout tabbedPages(String[] names, final View... pages) {
		FrameLayout frame = new FrameLayout(this);
		for (View page : pages)
			frame.addView(page);
		TabFrameLayout.OnTabEventListener listener = new TabFrameLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				for (int i = 0; i < pages.length; i++)
					pages[i].setVisibility(i == tabIndex ? View.VISIBLE : View.GONE);
			}
		};
		return column(tabs(new TabFrameLayout(this), names, listener), frame);
	}

	/** The views one under another; lists and frames share the height that is left. */
	private LinearLayout column(View... views) {
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		for (View view : views) {
			boolean fill = view instanceof AbsListView || view.getClass() == FrameLayout.class || view.getClass() == LinearLayout.class;
			column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, fill ? 1 : 0));
		}
		return column;
	}

	/** A list over adapter. */
	private ListView list(ListAdapter adapter) {
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		return list;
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
