package app.player;

import com.jallelia.player.ui.ChannelsActivity;

import java.util.List;

import app.content.Channel;
import app.util.AppUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;

/**
 * A series episode opened from Continue Watching: fetches the series' episodes off the main thread
 * and plays them as the queue from that episode on; the episode alone when it is not among them.
 */
public final class EpisodeQueueLoader extends BackgroundResultCoroutine {
    public final ChannelsActivity activity;
    public final Channel episode;
    public final Channel series;

    public EpisodeQueueLoader(ChannelsActivity activity, Channel episode, Channel series, Continuation completion) {
        super(completion);
        this.activity = activity;
        this.episode = episode;
        this.series = series;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EpisodeQueueLoader(this.activity, this.episode, this.series, completion);
    }

    @Override
    public final CoroutineContext context() {
        return Dispatchers.getIO();
    }

    @Override
    public final Function2 body() {
        return new ChannelLoadCoroutine(this.activity, this.series, null);
    }

    @Override
    public final void onResult(Object result) {
        List episodes = (List) result;
        int index = 0;
        while (index < episodes.size() && !((Channel) episodes.get(index)).id.equals(this.episode.id)) {
            index++;
        }
        if (index < episodes.size()) {
            this.activity.playChannel(episodes, index);
        } else {
            this.activity.playChannel(AppUtils.singletonListOf(this.episode), 0);
        }
    }
}
