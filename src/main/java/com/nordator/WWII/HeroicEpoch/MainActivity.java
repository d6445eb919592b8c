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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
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

	/** Splits the friends list for the Friends screen, then redraws the lists shown. */
	void refreshLists() {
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
	 * The "Friends" button: the friends, with their leader card's skill; those who ask to be
	 * friends, whom a touch accepts or denies; and the searched players, with their four commands.
	 */
	public void showFriends(View button) {
		refreshLists();
		FriendListArrayAdapter list = new FriendListArrayAdapter(this, dbdao.imageDAO, friendList, W, H);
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
		showScreen(new BackMenuLayout(this), " Friends ", column(list(list), list(apply), list(search)));
		shownAdapters.addAll(Arrays.asList(list, apply, search));
	}

	/**
	 * Shown when the BEnd line arrives: the current team's cards, before the battle and after it
	 * (RewardArrayAdapter), the items dropped (ItemRewardArrayAdapter), and the coins, medals,
	 * materials, skills, commander skills and blueprints (MaterialItemRewardArrayAdapter), under a
	 * pulsing title.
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
		title.setGravity(Gravity.CENTER);
		showScreen(new BackMenuLayout(this), " Rewards ", column(title, list(cards), list(new ItemRewardArrayAdapter(this, itemNames, battleResult.itemList)),
				list(new MaterialItemRewardArrayAdapter(this, drops, W, H))));
		AnimationHelper.overLoadAnimation(title, 500, 1.5f);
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
	 * The "Tactical points" button: the point types of the main type whose tab is chosen, with the
	 * player's available points above them to spend; below, the changes that are pending.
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
		showScreen(new BackMenuLayout(this), " Tactical points ", column(tabs(null, new TabFrameLayout.OnTabEventListener() {
			@Override
			public void onTabClick(int tabIndex) {
				mainType[0] = tabIndex + 1;
				adapter.updateData(tacticalTypes(mainType[0]), player.getTPByType(mainType[0]), mainType[0]);
				confirm.setAdapter(null);
			}
		}), avPoint, types, confirm));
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
			return column(recipeList, list(bpAdapter), recipe);
		String[] cards = new String[player.cards.size()];
		for (int i = 0; i < cards.length; i++) {
			BaseCard card = BaseCardDAO.get(player.cards.get(i).card_id);
			cards[i] = player.cards.get(i).id + "|" + card.getName() + "|" + card.getImg();
		}
		CustomArrayAdapter cardAdapter = new CustomArrayAdapter(this, cards);
		cardAdapter.SetTeam(player.Team[player.CurTeam]);
		return column(recipeList, list(bpAdapter), recipe, list(cardAdapter));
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
		for (Card card : player.cards)
			card.getSubBaseCardInfo(this, card.card_id);
		for (Item item : player.items)
			item.getItemInfoById(this, item.getId());
		for (SkillFree skill : player.skills)
			skill.getSkillInfoById(this, skill.getId());
		for (Commander_Skill skill : player.CSkills)
			skill.getCSkillInfoById(this, skill.getId());
		for (Material material : player.materials)
			material.getMaterialInfoById(this, material.getId());
	}

	/** A TabFrameLayout whose tabs are named by names (null keeps the layout's) and heard by listener. */
	private TabFrameLayout tabs(String[] names, TabFrameLayout.OnTabEventListener listener) {
		TabFrameLayout tabs = new TabFrameLayout(this);
		for (int i = 0; names != null && i < names.length; i++)
			((Button) tabs.findViewById(GlobalFunction.getResId("tabLayout_tab" + (i + 1), R.id.class))).setText(names[i]);
		tabs.setOnTabEventListener(listener);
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
		listener.onTabClick(0);
		return column(tabs(names, listener), frame);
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
