/*
 * Stand-in for FBNativeAdAdapter (adapter.audience.adverts, not served to Maven): shows the rows of
 * the adapter it wraps, with a row after every adItemInterval of them that loads a FAN native ad.
 */
package adapter.audience.adverts;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

public class FBNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AD = 1000;
    private final Builder builder;

    private FBNativeAdAdapter(Builder builder) {
        this.builder = builder;
        // The callers notify only the wrapped adapter.
        builder.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAd(int position) {
        return (position + 1) % (builder.interval + 1) == 0;
    }

    /** The wrapped adapter's position of a row that is not an ad. */
    private int wrappedPosition(int position) {
        return position - position / (builder.interval + 1);
    }

    @Override
    public int getItemCount() {
        int count = builder.adapter.getItemCount();
        return count + count / builder.interval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : builder.adapter.getItemViewType(wrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(new NativeAdLayout(parent.getContext()));
        }
        return builder.adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).load();
        } else {
            builder.adapter.onBindViewHolder(holder, wrappedPosition(position));
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder implements NativeAdListener {
        private NativeAd nativeAd;

        AdViewHolder(NativeAdLayout layout) {
            super(layout);
        }

        void load() {
            if (nativeAd == null || builder.forceReloadAdOnBind) {
                nativeAd = new NativeAd(itemView.getContext(), builder.placementId);
                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this).build());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            NativeAdLayout layout = (NativeAdLayout) itemView;
            layout.removeAllViews();
            layout.addView(NativeAdView.render(layout.getContext(), (NativeAd) ad));
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("FBNativeAdAdapter", "native ad: " + adError.getErrorMessage());
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;
        private int interval = 1;
        private boolean forceReloadAdOnBind;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public Builder adItemInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            this.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }

        public FBNativeAdAdapter build() {
            return new FBNativeAdAdapter(this);
        }
    }
}
