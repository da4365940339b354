package com.zenverio.goms.kmg.model.json;

/**
 * Red envelopes of a flight process. red_envelope_switch is RED_ENVELOPE_ENABLE when envelopes
 * are on for the flight; red_envelope_info is null when there is nothing to show.
 */
public class RedEnvelopeModel {
    public static final int RED_ENVELOPE_ENABLE = 1;

    private int red_envelope_switch;
    private RedEnvelopeInfo red_envelope_info;

    public int getRed_envelope_switch() {
        return red_envelope_switch;
    }

    /**
     * The switch value meaning "on".
     */
    public int getRedEnvelopeEnable() {
        return RED_ENVELOPE_ENABLE;
    }

    public RedEnvelopeInfo getRed_envelope_info() {
        return red_envelope_info;
    }

    public boolean isEmpty() {
        return red_envelope_info == null;
    }

    /**
     * get_amount is what the last entry earned, my_count_amount what the user has earned on the
     * flight (both in yuan, as text); count_num envelopes in all, release_num given out,
     * surplus_num left.
     */
    public static class RedEnvelopeInfo {
        private String get_amount;
        private String my_count_amount;
        private int count_num;
        private int release_num;
        private int surplus_num;

        public String getGet_amount() {
            return get_amount;
        }

        public String getMy_count_amount() {
            return my_count_amount;
        }

        public int getCount_num() {
            return count_num;
        }

        public int getRelease_num() {
            return release_num;
        }

        public int getSurplus_num() {
            return surplus_num;
        }
    }
}
