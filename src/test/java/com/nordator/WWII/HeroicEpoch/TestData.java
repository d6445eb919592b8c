package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** Records for the tests, filled with what the NOT NULL columns need. */
class TestData {

	/**
	 * DBHelper caches one open handle in a static field, which outlives a test's database file;
	 * closing it makes the next DAO open this test's own database.
	 */
	static Context freshDatabase() {
		Context app = RuntimeEnvironment.getApplication();
		DBHelper.getDatabase(app).close();
		return app;
	}

	static Skill skill(int id, String no, String effect, String target) {
		Skill s = new Skill();
		s.setId(id);
		s.setSkill_no(no);
		s.setName("skill " + no);
		s.setImg("img_" + no);
		s.setDescription("about " + no);
		s.setSkill_effect(effect);
		s.setTarget_effect(target);
		return s;
	}

	static Item item(String no, int weight, String effect, String target) {
		Item i = new Item();
		i.setItem_no(no);
		i.setName("item " + no);
		i.setImg("img_" + no);
		i.setWeight(weight);
		i.setItem_effect_type(effect);
		i.setTarget_effect(target);
		return i;
	}

	static BaseCard baseCard(int id, String no, int typeId, String basicSkill, String basicSkillLv) {
		BaseCard b = new BaseCard();
		b.setId(id);
		b.setCard_no(no);
		b.setName("card " + no);
		b.setImg("img_" + no);
		b.setType_id(typeId);
		b.setWork_temp("-20_40");
		b.setBasic_skill(basicSkill);
		b.setBasic_skill_lv(basicSkillLv);
		return b;
	}
}
