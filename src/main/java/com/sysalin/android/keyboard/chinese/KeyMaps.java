package com.sysalin.android.keyboard.chinese;

public class KeyMaps {
    // 문자 키 코드
    public static final int[] pinyinKeys = new int[] {
            'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
            'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l',
            'z', 'x', 'c', 'v', 'b', 'n', 'm'
    };

    // 기호 키 코드
    public static final int[] symbolKeys = new int[] {
            '.', ',', '.', ',',
            '?', '!', '\'', '"', ':', ';', '-', '(', ')', '/', '@', '&', '~', '*'
    };

    // 숫자 키 코드
    public static final int[] numberKeys = new int[] {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
    };

    // 문자 키를 쳤을 때
    public static int pinyinKeyCode(int i) {
        return pinyinKeys[i];
    }

    // 문자 키의 대문자 코드
    public static int upperPinyinKeyCode(int i) {
        return pinyinKeys[i] - ('a' - 'A');
    }

    // 숫자를 쳤을 때
    public static int numberKeyCode(int i) {
        return numberKeys[i];
    }

    // 기호를 클릭했을 때
    public static int symbolKeyCode(int i) {
        return symbolKeys[i];
    }
}
