package app.content;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Function objects that map a cast member to its name, a channel to its
 * category and a category name to a {@link CategoryInfo}.
 */
public final class ItemSelector extends Lambda implements Function1 {
    public static final ItemSelector keySelector = new ItemSelector(1, 0);
    public static final ItemSelector groupSelector = new ItemSelector(1, 1);
    public static final ItemSelector pairFactory = new ItemSelector(1, 2);
    /**
     * Kind 0 maps a CastMember to its name and kind 1 maps a Channel to a category label. Any
     * other kind maps a String to CategoryInfo(name, name).
     */
    public final int kind;

	public ItemSelector(int arity, int kind) {
        super(arity);
        this.kind = kind;
	}

    @Override
    public final Object invoke(Object argument) {
		switch (kind) {
			case 0: {
				CastMember member = (CastMember) argument;
				return member.name;
			}
			case 1: {
				Channel channel = (Channel) argument;
				String label = channel.groupTitle;
				// Falls back from groupTitle to categoryId, and then to the fixed label
				// "Uncategorized".
				if (StringsKt.isBlank(label)) label = channel.categoryId;
				if (StringsKt.isBlank(label)) label = "Uncategorized";
				return label;
			}
			default: {
				String name = (String) argument;
				return new CategoryInfo(name, name);
			}
        }
    }
}
