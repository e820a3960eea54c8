package com.jalvotra.smsservice.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Reads the listener's SMS with the provider's patterns and hands each bank SMS the handler accepts
 * to it. The type is that of the first of the bank's patterns found in the text, else 0 when one of
 * the common (table) patterns is found, else -1; each card pattern found fills its field from its
 * first group.
 */
public class SmsScanner {

    /** Told how many SMS the handler stored once a scan is over. */
    public interface Callback {
        void onScanFinished(int handled);
    }

    private final RegexProvider provider;
    private final SmsHandler handler;

    public SmsScanner(RegexProvider provider, SmsHandler handler) {
        this.provider = provider;
        this.handler = handler;
    }

    /** Scans off the main thread; the callback is told on the main thread. */
    public void start(final Context context, final SmsScanListener listener, final Callback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(context, listener, new Callback() {
                    @Override
                    public void onScanFinished(final int handled) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onScanFinished(handled);
                                }
                            }
                        });
                    }
                });
            }
        }, "sms-scan").start();
    }

    /** Scans on the calling thread. */
    public void scan(Context context, SmsScanListener listener, Callback callback) {
        ArrayList list = listener.getSmsList();
        ArrayList cardRegexes = provider.getCardRegexes();
        ArrayList tableRegexes = provider.getTableRegexes();
        int handled = 0;
        for (Object o : list) {
            SmsItem item = (SmsItem) o;
            if (item.body == null || !handler.accept(item)) {
                continue;
            }
            SmsBank bank = handler.findBank(item.address);
            if (bank == null) {
                continue;
            }
            ParsedSms parsed = parse(bank, item, cardRegexes, provider.getBankRegexes(bank.id), tableRegexes);
            if (handler.handle(parsed, item)) {
                handled++;
            }
        }
        if (callback != null) {
            callback.onScanFinished(handled);
        }
    }

    private static Matcher find(String regex, String text) {
        try {
            Matcher m = Pattern.compile(regex).matcher(text);
            return m.find() ? m : null;
        } catch (PatternSyntaxException e) {
            return null;
        }
    }

    static ParsedSms parse(SmsBank bank, SmsItem item, ArrayList cardRegexes, ArrayList bankRegexes,
            ArrayList tableRegexes) {
        String body = item.body;
        ParsedSms parsed = new ParsedSms(bank, body, item.date);
        for (Object o : bankRegexes) {
            TypedRegex r = (TypedRegex) o;
            if (find(r.regex, body) != null) {
                parsed.type = r.type;
                break;
            }
        }
        if (parsed.type < 0) {
            for (Object o : tableRegexes) {
                if (find(((RegexEntry) o).regex, body) != null) {
                    parsed.type = 0;
                    break;
                }
            }
        }
        CardInfo card = new CardInfo();
        Money trade = null;
        String tradeType = null;
        for (Object o : cardRegexes) {
            GroupRegex r = (GroupRegex) o;
            Matcher m = find(r.regex, body);
            if (m == null) {
                continue;
            }
            String value = m.groupCount() > 0 ? m.group(1) : m.group();
            if ("tail".equals(r.groupName)) {
                card.tailNum = value;
            } else if ("credit".equals(r.groupName)) {
                card.creditCard = true;
            } else if ("balance".equals(r.groupName)) {
                card.balances.add(Money.parse(value));
            } else if ("otherBalance".equals(r.groupName)) {
                card.otherBalances.add(Money.parse(value));
            } else if ("trade".equals(r.groupName)) {
                trade = Money.parse(value);
            } else if ("tradeType".equals(r.groupName)) {
                tradeType = value;
            }
        }
        if (card.tailNum != null) {
            parsed.cardInfo = card;
        }
        if (trade != null) {
            parsed.trades.add(new TradeInfo(trade, tradeType));
        }
        return parsed;
    }
}
