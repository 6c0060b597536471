/*
 * Defines a fixed catalogue of 30 themes. Each theme pairs a display label and a 0/1 integer with
 * an ordered list of BitmapMask.EFFECT values, a drawable resource id and a music value. A caller
 * picks a constant, for example through values(), valueOf or a stored reference, and reads its
 * data through the getters. Each constant supplies its own bodies for the four abstract methods,
 * while the constructor and the two plain accessors are shared. getTheme() builds a new list on
 * every call, so no list is shared between calls. The only state is the two fields, which the
 * constructor sets once per constant.
 */
package com.dorsatia.withmusic.themes;

import com.dorsatia.withmusic.R;
import com.dorsatia.withmusic.util.ConstantString;

import java.util.ArrayList;

/**
 * Every constant has a body because four methods are abstract, so a constant added without all
 * four overrides will not compile. values() returns the constants in declaration order, and
 * ordinal() follows that order, so moving a constant changes both. For example, Anim9 comes after
 * Skew, not after Anim8.
 */
public enum THEMESS {
    /**
     * Label "Anim 1", value 1. Its 13-entry list holds filter_color twice, at indices 0 and 7, and
     * Erase_Slide twice, at indices 4 and 12. Callers therefore get a sequence that can repeat
     * entries, not a set.
     */
    Anim1("Anim 1", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            // A fresh list is built on each call. A caller that sorts, shuffles or removes entries
            // changes only its own copy, and the next call rebuilds the order written here.
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.Erase);
            arrayList.add(BitmapMask.EFFECT.Cross_Shutter_1);
            arrayList.add(BitmapMask.EFFECT.Pixel_effect);
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Tilt_Drift);
            // This is the second filter_color, at index 7. The first is at index 0.
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.Col_Split);
            arrayList.add(BitmapMask.EFFECT.Dip_to_Rani);
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.Crossfade);
            // This is the second Erase_Slide, at index 12. The first is at index 4.
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            // Drawable suffixes do not follow the constant names: Anim1 uses 29 and Anim2 uses 30.
            // Across the 30 constants, each suffix from 1 to 30 is used exactly once.
            return R.drawable.pcpe_img_animation_29;
        }

        @Override
        public int getThemeMusic() {
            // Every constant in the enum returns this same ConstantString.defaultSong value, so
            // the music does not vary from theme to theme.
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            // Returns null without reading themes. The seven constants from Circle to Skew return
            // an empty list instead, so a caller that accepts any constant must handle both
            // results before iterating.
            return null;
        }
    },
    /**
     * Label "Anim 2", value 1. Its 10 entries use only the four Roll2D directions, and each
     * direction appears at least twice. For example, Roll2D_LR is at indices 0 and 3, and
     * Roll2D_RL is at indices 6 and 9.
     */
    Anim2("Anim 2", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_30;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Shine", value 0. Its 15 entries form the longest list in the enum, with no repeats.
     * Like every value-0 theme, it draws on the upper-case effect names.
     */
    Shine("Shine", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_16;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },

    /**
     * Label "Love", value 0, with 9 entries. It includes ripples and Post_out, the two mixed-case
     * effect names that appear only in value-0 lists.
     */
    Love("Love", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_15;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 3", value 1, with 9 entries and no repeats. It uses drawable suffix 1, which
     * shows that the suffix does not match the number in the label.
     */
    Anim3("Anim 3", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.Erase);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.Pixel_effect);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_1;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 4", value 1, with 9 entries and no repeats. It mixes Whole3D, Roll2D,
     * RollInTurn, SepartConbine and Jalousie entries with Cross_Shutter_1, Erase_Slide and
     * Row_Split.
     */
    Anim4("Anim 4", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.Cross_Shutter_1);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_LR);
            arrayList.add(BitmapMask.EFFECT.Erase_Slide);
            arrayList.add(BitmapMask.EFFECT.Roll2D_BT);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_2;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 5", value 1, with 9 entries. It uses drawable suffix 4, while the next constant,
     * Anim6, uses 3, so the ids are not in declaration order.
     */
    Anim5("Anim 5", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_BT);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.filter_color);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            arrayList.add(BitmapMask.EFFECT.Row_Split);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_4;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 6", value 1. Its 6 entries form the shortest list among Anim1 to Anim8.
     */
    Anim6("Anim 6", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.RollInTurn_LR);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_BT);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_3;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 7", value 1, with 8 entries. Whole3D appears in three directions (TB at index 2,
     * LR at 4, RL at 7), and SepartConbine in two (RL and BT).
     */
    Anim7("Anim 7", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Jalousie_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_RL);
            arrayList.add(BitmapMask.EFFECT.Whole3D_TB);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_RL);
            arrayList.add(BitmapMask.EFFECT.Whole3D_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_BT);
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_26;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 8", value 1, with 9 entries and no repeats. It is the last value-1 constant
     * before the value-0 block that runs from Circle to Anim17.
     */
    Anim8("Anim 8", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Whole3D_RL);
            arrayList.add(BitmapMask.EFFECT.Roll2D_LR);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_RL);
            arrayList.add(BitmapMask.EFFECT.Jalousie_LR);
            arrayList.add(BitmapMask.EFFECT.RollInTurn_BT);
            arrayList.add(BitmapMask.EFFECT.SepartConbine_TB);
            arrayList.add(BitmapMask.EFFECT.Whole3D_BT);
            arrayList.add(BitmapMask.EFFECT.Roll2D_TB);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_5;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Circle", value 0, with 8 entries. It starts a run of seven consecutive constants
     * (Circle, Diamond, Eclipse, OpenDoor, Wheel, Random, Skew) whose one-argument getTheme
     * returns an empty list rather than null. These constants declare that override before
     * getThemeDrawable, which has no effect in Java.
     */
    Circle("Circle", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            // Returns a new empty list on each call without reading themes. Iterating the result
            // does nothing, and adding to it does not affect later calls.
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_14;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Label "Diamond", value 0, with 9 entries. It opens with DIAMOND_IN and also holds
     * DIAMOND_OUT, SQUARE_IN and SQUARE_OUT, with no repeats.
     */
    Diamond("Diamond", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_19;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Label "Eclipse", value 0, with 8 entries. ECLIPSE_IN is first here and last in OpenDoor.
     */
    Eclipse("Eclipse", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_21;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Label "Open Door" contains a space, while the identifier is OpenDoor. getName() returns
     * "Open Door", name() returns "OpenDoor", and valueOf accepts only the second. The list has 9
     * entries.
     */
    OpenDoor("Open Door", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.ripples);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_22;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

    },
    /**
     * Label "Wheel", value 0, with 8 entries. It begins with PIN_WHEEL and also holds WIND_MILL,
     * with no repeats.
     */
    Wheel("Wheel", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_23;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * The identifier is Random but the label is "Rect Random". valueOf("Rect Random") throws
     * IllegalArgumentException, so code that finds a theme by its label must compare getName()
     * values instead. The list has 9 entries and starts with RECT_RANDOM.
     */
    Random("Rect Random", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_24;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },
    /**
     * Label "Skew", value 0, with 8 entries that alternate between SKEW and CIRCLE variants. It is
     * the last constant whose one-argument getTheme returns an empty list.
     */
    Skew("Skew", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            return arrayList;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_27;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }
    },

    /**
     * Label "Anim 9", value 0. Unlike Anim1 to Anim8, constants Anim9 to Anim17 carry 0, so the
     * number in the label does not predict the value. The list has 9 entries and no repeats.
     */
    Anim9("Anim 9", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_6;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            // Returns null, as every constant from here to the end does, and the argument is not
            // read.
            return null;
        }
    },
    /**
     * Label "Anim 10", value 0, with 9 entries. After HORIZONTAL_RECT, the list alternates SKEW
     * and CIRCLE entries, covering all four CIRCLE corners and all four SKEW split/merge variants.
     */
    Anim10("Anim 10", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);

            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_7;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 11", value 0, with 10 entries and no repeats. It starts with TOP, BOTTOM,
     * CROSS_TOP and CROSS_BOTTOM in that order.
     */
    Anim11("Anim 11", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_8;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 12", value 0, with 8 entries. It includes VERTICAL_RECT, which is otherwise used
     * only by Anim14.
     */
    Anim12("Anim 12", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.VERTICAL_RECT);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.OPEN_DOOR);
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_10;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 13", value 0, with 9 entries and no repeats. It uses drawable suffix 12.
     */
    Anim13("Anim 13", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.WIND_MILL);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_12;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 14", value 0. Its 14 entries are the second-longest list after Shine's 15.
     * Post_out appears at index 0 and again at index 11.
     */
    Anim14("Anim 14", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.VERTICAL_RECT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.CROSS_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            // This is the second Post_out, at index 11. The first is at index 0.
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_13;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 15", value 0, with 10 entries. HORIZONTAL_COLUMN_DOWNMASK appears at index 1 and
     * again at index 5.
     */
    Anim15("Anim 15", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CROSS_IN);
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.RECT_RANDOM);
            arrayList.add(BitmapMask.EFFECT.SQUARE_IN);
            // This is the second HORIZONTAL_COLUMN_DOWNMASK, at index 5. The first is at index 1.
            arrayList.add(BitmapMask.EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(BitmapMask.EFFECT.SQUARE_OUT);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(BitmapMask.EFFECT.CROSS_OUT);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_11;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 16", value 0, with 10 entries and no repeats. It holds all four CIRCLE corner
     * variants plus CIRCLE_IN and CIRCLE_OUT.
     */
    Anim16("Anim 16", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_IN);
            arrayList.add(BitmapMask.EFFECT.TOP);
            arrayList.add(BitmapMask.EFFECT.BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CROSS_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_RIGHT_BOTTOM);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_LEFT_TOP);
            arrayList.add(BitmapMask.EFFECT.CIRCLE_OUT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_18;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 17", value 0, with 10 entries. FOUR_TRIANGLE appears at index 0 and again at
     * index 7.
     */
    Anim17("Anim 17", 0) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_OUT);
            arrayList.add(BitmapMask.EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.ECLIPSE_IN);
            arrayList.add(BitmapMask.EFFECT.Post_out);
            arrayList.add(BitmapMask.EFFECT.PIN_WHEEL);
            arrayList.add(BitmapMask.EFFECT.DIAMOND_IN);
            // This is the second FOUR_TRIANGLE, at index 7. The first is at index 0.
            arrayList.add(BitmapMask.EFFECT.FOUR_TRIANGLE);
            arrayList.add(BitmapMask.EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(BitmapMask.EFFECT.LEAF);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_9;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },

    /**
     * Label "Anim 18", value 1. It starts the closing group Anim18 to Anim21, which carry value 1
     * again and have only one or two entries each. Here the two entries are Dip_to_Rani and
     * filter_color.
     */
    Anim18("Anim 18", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Dip_to_Rani);
            arrayList.add(BitmapMask.EFFECT.filter_color);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_17;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 19", value 1. Its list has a single entry, Erase.
     */
    Anim19("Anim 19", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Erase);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_28;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 20", value 1. Its list has a single entry, Crossfade. Together with Anim19, it
     * has the shortest list in the enum. No list is empty, so get(0) succeeds on every getTheme()
     * result.
     */
    Anim20("Anim 20", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Crossfade);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_20;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    },
    /**
     * Label "Anim 21", value 1, with two entries, Curved_down and Tilt_Drift. The semicolon after
     * this constant ends the constant list, which Java requires before the fields and methods that
     * follow.
     */
    Anim21("Anim 21", 1) {
        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme() {
            ArrayList<BitmapMask.EFFECT> arrayList = new ArrayList<>();
            arrayList.add(BitmapMask.EFFECT.Curved_down);
            arrayList.add(BitmapMask.EFFECT.Tilt_Drift);
            return arrayList;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.pcpe_img_animation_25;
        }

        @Override
        public int getThemeMusic() {
            return ConstantString.defaultSong;
        }

        @Override
        public ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes) {
            return null;
        }
    };

    /**
     * Holds the display label passed to the constructor. It can contain spaces and can differ from
     * the identifier, as in Random holding "Rect Random". Declaring a field called name does not
     * clash with Enum.name(), because that is a method. The field is neither final nor private, so
     * an assignment from any class in this package would change the label for every user of that
     * constant.
     */
    String name;
    /**
     * Holds 0 or 1 in every constant. Twelve constants (Anim1 to Anim8 and Anim18 to Anim21) hold
     * 1, and the other 18 hold 0. The value-1 lists use only mixed-case effect names such as
     * Roll2D_LR and Erase. The value-0 lists use upper-case names plus ripples and Post_out. No
     * effect appears in both groups. Like name, this field is neither final nor private.
     */
    int value;

    /**
     * Enum constructors are implicitly private and run once per constant during class
     * initialization. Both fields are therefore set before any caller can reach a constant.
     */
    THEMESS(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the display label, not Enum.name(). For example, Anim1.getName() is "Anim 1" while
     * Anim1.name() is "Anim1".
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the 0 or 1 given in the constant's declaration. Nothing in this enum changes it
     * afterward.
     */
    public int getValue() {
        return value;
    }

    /**
     * Each override returns a new, ordered list that may contain repeated entries. Lengths run
     * from 1 (Anim19, Anim20) to 15 (Shine), and no constant returns an empty list or null.
     */
    public abstract ArrayList<BitmapMask.EFFECT> getTheme();

    /**
     * No override reads the argument. Seven constants (Circle to Skew) return a new empty list and
     * the other 23 return null, so callers must check for null before using the result.
     */
    public abstract ArrayList<BitmapMask.EFFECT> getTheme(ArrayList<BitmapMask.EFFECT> themes);

    /**
     * Returns an R.drawable resource id. The 30 constants use 30 different ids, one for each
     * suffix from 1 to 30.
     */
    public abstract int getThemeDrawable();

    /**
     * Every constant returns ConstantString.defaultSong, so the result is the same whichever theme
     * is chosen.
     */
    public abstract int getThemeMusic();
}
