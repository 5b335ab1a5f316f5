package ui.list;

import com.pelvelin.core.CalcController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalcInfoBuilder {
    public static Map<String, List<String>> buildAboutMap() {
        // LinkedHashMap keeps insertion order, which decides the order the groups appear in.
        Map<String, List<String>> map = new LinkedHashMap();
        List<String> buildNumbers = new ArrayList();
        buildNumbers.add(getBuildNumber());
        List<String> dev = new ArrayList();
        dev.add(getDeveloperInfo());
        List<String> contacts = new ArrayList();
        contacts.add(getQqContact());
        map.put(getVersionLabel(), buildNumbers);
        map.put(getCopyrightLabel(), dev);
        if (!CalcController.trialDisabled) {
            map.put(getSupportLabel(), contacts);
        }
        return map;
    }

    public static Map<String, List<String>> buildMainMap() {
        Map<String, List<String>> map = new LinkedHashMap();
        List<String> memList = new ArrayList();
        String[] memValues = CalcController.calc.getSlots();
        for (int i = 0; i < memValues.length; i++) {
            // Slot i becomes e.g. "STO 0@5", labelled by its zero-based index.
            memList.add("STO " + i + "@" + memValues[i]);
        }
        List<String> tvmList = new ArrayList();
        tvmList.add("PY@" + CalcController.calc.getPaymentsPerYear());
        tvmList.add("CY@" + CalcController.calc.getCompoundsPerYear());
        tvmList.add("N@" + CalcController.calc.getN());
        tvmList.add("IY@" + CalcController.calc.getIy());
        tvmList.add("PV@" + CalcController.calc.getPv());
        tvmList.add("PMT@" + CalcController.calc.getPmt());
        tvmList.add("FV@" + CalcController.calc.getFv());
        List<String> dataList = new ArrayList();
        List xList = CalcController.calc.getXValues();
        List yList = CalcController.calc.getYValues();
        // Rows are numbered from 1, and the label before "@" is that bare number. yList must be at
        // least as long as xList, or get throws.
        for (int i = 0; i < xList.size(); i++) {
            String number = CalcController.padTwoDigits(i + 1);
            // Row 1 reads "1@X" + padTwoDigits(1) + "=" + x + ",   Y" + padTwoDigits(1) + "=" + y.
            dataList.add((i + 1) + "@X" + number + "=" + xList.get(i) + ",   Y" + number + "=" + yList.get(i));
        }
        List<String> cashList = new ArrayList();
        cashList.add("CF0@" + CalcController.calc.getInitialCashFlow());
        List cfList = CalcController.calc.getCashFlows();
        List fList = CalcController.calc.getFrequencies();
        // Same pairing for cash flows and their frequencies; fList must cover every index of
        // cfList.
        for (int i = 0; i < cfList.size(); i++) {
            String number = CalcController.padTwoDigits(i + 1);
            cashList.add((i + 1) + "@C" + number + "=" + cfList.get(i) + ",   F" + number + "=" + fList.get(i));
        }
        List<String> buildNumbers = new ArrayList();
        buildNumbers.add(getBuildNumber());
        List<String> contacts = new ArrayList();
        contacts.add(getQqContact());
        map.put(getVersionLabel(), buildNumbers);
        if (!CalcController.trialDisabled) {
            map.put(getSupportLabel(), contacts);
        }
        // Added after version and support, so the list shows TVM, CF, DATA and MEM in that order.
        map.put("TVM", tvmList);
        map.put("CF", cashList);
        map.put("DATA", dataList);
        map.put("MEM", memList);
        return map;
    }

    private static String getBuildNumber() {
        return "build@40";
    }

    private static String getVersionLabel() {
        return "Version:1.1.40";
    }

    private static String getDeveloperInfo() {
        return "开发者@Example Labs";
    }

    private static String getCopyrightLabel() {
        return "Copyright 版权所有";
    }

    private static String getQqContact() {
        return "QQ@123456789";
    }

    private static String getSupportLabel() {
        return "技术支持";
    }
}
