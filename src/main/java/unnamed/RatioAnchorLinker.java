/*
 * Places a guideline in a dependency graph of anchor points. applyConstraints links the
 * guideline's start node to one of the parent's edges in the axis set by orientation. A begin
 * offset gives the parent's start with margin begin. An end offset gives the parent's end with
 * margin -end. With neither, the node is marked delegateToRun and hooked to the parent's end. The
 * start node is then linked to the widget's own start and end in that axis. Later, applyDimension
 * resolves a ready, unresolved start node as a percentage of its first target.
 */
package unnamed;

public final class RatioAnchorLinker extends ViewParams {

    @Override
    public final void applyDimension(DependencyLink source) {
        DependencyPoint startNode = this.start;
        if (!startNode.ready || startNode.resolved) {
            return;
        }
        DependencyPoint target = (DependencyPoint) startNode.targets.get(0);
        GuideWidget guide = (GuideWidget) this.widget;
        // Rounds half up for positive values: a target of 400 and percent 0.25 give 400 × 0.25 +
        // 0.5 = 100.5, cast to 100.
        startNode.resolve((int) (target.value * guide.percent + 0.5F));
    }

    public RatioAnchorLinker(LayoutWidget widget) {
        super(widget);
    }

    @Override
    public final void applyConstraints() {
        GuideWidget guide = (GuideWidget) this.widget;
        int begin = guide.begin;
        int end = guide.end;
        DependencyPoint startNode = this.start;
        // Orientation 1 uses the horizontal runs; any other value falls through to the vertical
        // ones.
        if (guide.orientation == 1) {
            if (begin != -1) {
                startNode.targets.add(this.widget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependents.add(startNode);
                startNode.margin = begin;
            } else if (end != -1) {
                startNode.targets.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(startNode);
                // Negated so the guideline sits the given distance before the parent's end.
                startNode.margin = -end;
            } else {
                // Neither offset is set, so the position comes from the percentage in
                // applyDimension rather than a fixed margin.
                startNode.delegateToRun = true;
                startNode.targets.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(startNode);
            }
            addDependency(this.widget.horizontalRun.start);
            addDependency(this.widget.horizontalRun.end);
            return;
        }
        if (begin != -1) {
            startNode.targets.add(this.widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(startNode);
            startNode.margin = begin;
        } else if (end != -1) {
            startNode.targets.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(startNode);
            startNode.margin = -end;
        } else {
            startNode.delegateToRun = true;
            startNode.targets.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(startNode);
        }
        addDependency(this.widget.verticalRun.start);
        addDependency(this.widget.verticalRun.end);
    }

    /**
     * Links both ways: the dependency is added to the start node's dependents, and the start node
     * to the dependency's targets.
     */
    public final void addDependency(DependencyPoint dependency) {
        DependencyPoint startNode = this.start;
        startNode.dependents.add(dependency);
        dependency.targets.add(startNode);
    }
}
