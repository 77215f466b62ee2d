/*
 * Declares 106 distinct constants of a class with no fields. An entry type is told apart only by
 * which instance it is, so types are compared by reference.
 */
package unnamed;

/**
 * A fixed set of 106 entry types, ENTRY_0 to ENTRY_105.
 * WorldMapEvent.getAllTypes lists them in order.
 */
public class EntryType {

	/**
	 * Static initialisers run in text order, so the constants are built from ENTRY_0 through
	 * ENTRY_105.
	 */
	static final EntryType ENTRY_0 = new EntryType();
	static final EntryType ENTRY_1 = new EntryType();
	static final EntryType ENTRY_2 = new EntryType();
	static final EntryType ENTRY_3 = new EntryType();
	static final EntryType ENTRY_4 = new EntryType();
	static final EntryType ENTRY_5 = new EntryType();
	static final EntryType ENTRY_6 = new EntryType();
	static final EntryType ENTRY_7 = new EntryType();
	static final EntryType ENTRY_8 = new EntryType();
	static final EntryType ENTRY_9 = new EntryType();
	static final EntryType ENTRY_10 = new EntryType();
	static final EntryType ENTRY_11 = new EntryType();
	static final EntryType ENTRY_12 = new EntryType();
	static final EntryType ENTRY_13 = new EntryType();
	static final EntryType ENTRY_14 = new EntryType();
	static final EntryType ENTRY_15 = new EntryType();
	static final EntryType ENTRY_16 = new EntryType();
	static final EntryType ENTRY_17 = new EntryType();
	static final EntryType ENTRY_18 = new EntryType();
	static final EntryType ENTRY_19 = new EntryType();
	static final EntryType ENTRY_20 = new EntryType();
	static final EntryType ENTRY_21 = new EntryType();
	static final EntryType ENTRY_22 = new EntryType();
	static final EntryType ENTRY_23 = new EntryType();
	static final EntryType ENTRY_24 = new EntryType();
	static final EntryType ENTRY_25 = new EntryType();
	static final EntryType ENTRY_26 = new EntryType();
	static final EntryType ENTRY_27 = new EntryType();
	static final EntryType ENTRY_28 = new EntryType();
	static final EntryType ENTRY_29 = new EntryType();
	static final EntryType ENTRY_30 = new EntryType();
	static final EntryType ENTRY_31 = new EntryType();
	static final EntryType ENTRY_32 = new EntryType();
	static final EntryType ENTRY_33 = new EntryType();
	static final EntryType ENTRY_34 = new EntryType();
	static final EntryType ENTRY_35 = new EntryType();
	static final EntryType ENTRY_36 = new EntryType();
	static final EntryType ENTRY_37 = new EntryType();
	static final EntryType ENTRY_38 = new EntryType();
	static final EntryType ENTRY_39 = new EntryType();
	static final EntryType ENTRY_40 = new EntryType();
	static final EntryType ENTRY_41 = new EntryType();
	static final EntryType ENTRY_42 = new EntryType();
	static final EntryType ENTRY_43 = new EntryType();
	static final EntryType ENTRY_44 = new EntryType();
	static final EntryType ENTRY_45 = new EntryType();
	static final EntryType ENTRY_46 = new EntryType();
	static final EntryType ENTRY_47 = new EntryType();
	static final EntryType ENTRY_48 = new EntryType();
	static final EntryType ENTRY_49 = new EntryType();
	static final EntryType ENTRY_50 = new EntryType();
	static final EntryType ENTRY_51 = new EntryType();
	static final EntryType ENTRY_52 = new EntryType();
	static final EntryType ENTRY_53 = new EntryType();
	static final EntryType ENTRY_54 = new EntryType();
	static final EntryType ENTRY_55 = new EntryType();
	static final EntryType ENTRY_56 = new EntryType();
	static final EntryType ENTRY_57 = new EntryType();
	static final EntryType ENTRY_58 = new EntryType();
	static final EntryType ENTRY_59 = new EntryType();
	static final EntryType ENTRY_60 = new EntryType();
	static final EntryType ENTRY_61 = new EntryType();
	static final EntryType ENTRY_62 = new EntryType();
	static final EntryType ENTRY_63 = new EntryType();
	static final EntryType ENTRY_64 = new EntryType();
	static final EntryType ENTRY_65 = new EntryType();
	static final EntryType ENTRY_66 = new EntryType();
	static final EntryType ENTRY_67 = new EntryType();
	static final EntryType ENTRY_68 = new EntryType();
	static final EntryType ENTRY_69 = new EntryType();
	static final EntryType ENTRY_70 = new EntryType();
	static final EntryType ENTRY_71 = new EntryType();
	static final EntryType ENTRY_72 = new EntryType();
	static final EntryType ENTRY_73 = new EntryType();
	static final EntryType ENTRY_74 = new EntryType();
	static final EntryType ENTRY_75 = new EntryType();
	static final EntryType ENTRY_76 = new EntryType();
	static final EntryType ENTRY_77 = new EntryType();
	static final EntryType ENTRY_78 = new EntryType();
	static final EntryType ENTRY_79 = new EntryType();
	static final EntryType ENTRY_80 = new EntryType();
	static final EntryType ENTRY_81 = new EntryType();
	static final EntryType ENTRY_82 = new EntryType();
	static final EntryType ENTRY_83 = new EntryType();
	static final EntryType ENTRY_84 = new EntryType();
	static final EntryType ENTRY_85 = new EntryType();
	static final EntryType ENTRY_86 = new EntryType();
	static final EntryType ENTRY_87 = new EntryType();
	static final EntryType ENTRY_88 = new EntryType();
	static final EntryType ENTRY_89 = new EntryType();
	static final EntryType ENTRY_90 = new EntryType();
	static final EntryType ENTRY_91 = new EntryType();
	static final EntryType ENTRY_92 = new EntryType();
	static final EntryType ENTRY_93 = new EntryType();
	static final EntryType ENTRY_94 = new EntryType();
	static final EntryType ENTRY_95 = new EntryType();
	static final EntryType ENTRY_96 = new EntryType();
	static final EntryType ENTRY_97 = new EntryType();
	static final EntryType ENTRY_98 = new EntryType();
	static final EntryType ENTRY_99 = new EntryType();
	static final EntryType ENTRY_100 = new EntryType();
	static final EntryType ENTRY_101 = new EntryType();
	static final EntryType ENTRY_102 = new EntryType();
	static final EntryType ENTRY_103 = new EntryType();
	static final EntryType ENTRY_104 = new EntryType();
	static final EntryType ENTRY_105 = new EntryType();

	/**
	 * The package-private constructor takes nothing, so instances carry no data and new ones can
	 * only be made from within this package.
	 */
	EntryType() {
	}
}
